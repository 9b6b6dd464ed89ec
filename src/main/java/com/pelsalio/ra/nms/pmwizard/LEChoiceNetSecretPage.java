package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.ui.LETextField;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

public class LEChoiceNetSecretPage extends LEWizardDataPage {

    static final String INC_SECRET = 
	"You need to specify a secret!";

    static final String BAD_SECRET = 
	"The secrets do not match!";

    private static final String INSTRUCTION_TAG = "CHOICENETSECRET_INST";
    private static final String HELP_TAG = "CHOICENETSECRET_HELP";
    private static final String TITLE_TAG = "CHOICENETSECRET_TITLE";
    private static final String IMAGE_TAG = "DEFAULT_IMAGE";

    LETextField m_secret;
    LETextField m_secret2;

    public LEChoiceNetSecretPage(LEWizardDataModel model)
    {
	super(model);
	setTitle(m_resource.getString(TITLE_TAG));
	setImage(m_resource.getString(IMAGE_TAG));
	setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
	setHelpTag(m_resource.getString(HELP_TAG));
    }

    PropertyResourceBundle m_resource = (PropertyResourceBundle)
	m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);
	
    public Panel createPanel() {
	super.createPanel();

	String s = "Enter the ChoiceNet secret: ";
	m_component = new Label(s);
	m_panel.add(m_component, m_gbc);

	m_gbc.gridy++;
	m_gbc.gridy++;
	m_secret = new LETextField(15);
	m_secret.setEchoChar('*');
	m_panel.add(m_secret, m_gbc);

	m_gbc.gridy++;
	m_gbc.gridy++;
	m_gbc.insets.top = 10;
	s = "Reenter the secret: ";
	m_component = new Label(s);
	m_panel.add(m_component, m_gbc);
	m_gbc.gridy++;
	m_gbc.gridy++;
	m_gbc.insets.top = 0;
	m_secret2 = new LETextField(15);
	m_secret2.setEchoChar('*');
	m_panel.add(m_secret2, m_gbc);

	return m_panel;
    }

    public boolean processPanelData() {

        m_problem = null;
	String s = m_secret.getText();
        if (!m_model.get(LEPMWizardModel.CHOICENET_SERVER).equals("0.0.0.0")) {
	    if (s.equals("")) {
		m_problem = INC_SECRET;
		return false;
	    }
	}
	// The match check runs even when an empty secret is allowed.
	if (!s.equals(m_secret2.getText())) {
	    m_problem = BAD_SECRET;
	    return false;
	}
	// An empty secret is stored too; LEChoiceNetAction then compares it with the config's current
	// secret before writing it.
	m_model.set(LEPMWizardModel.CHOICENET_SECRET, s);


        return true;
	
    }
}
