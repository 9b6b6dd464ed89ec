/*
 * Builds a wizard page that collects primary and alternate ChoiceNet server addresses in two
 * IP-entry panels. The panels are prefilled from the model, and processPanelData copies both
 * addresses back into it.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.ui.LEIPPanel;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

public class LEChoiceNetPage extends LEWizardDataPage {

    static final String INC_IPADDRESS = 
	"The Internet address is incomplete.";

    private static final String INSTRUCTION_TAG = "CHOICENET_INST";
    private static final String HELP_TAG = "CHOICENET_HELP";
    private static final String TITLE_TAG = "CHOICENET_TITLE";
    private static final String IMAGE_TAG = "DEFAULT_IMAGE";

    LEIPPanel m_choicenet;
    LEIPPanel m_choicenet_alt;

    public LEChoiceNetPage(LEWizardDataModel model)
    {
	super(model);
	setTitle(m_resource.getString(TITLE_TAG));
	setImage(m_resource.getString(IMAGE_TAG));
	setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
	setHelpTag(m_resource.getString(HELP_TAG));
	// Defaulting null to "" gives the IP panels a non-null start value and keeps the pager's
	// equals call on CHOICENET_SERVER safe.
	if (m_model.get(LEPMWizardModel.CHOICENET_SERVER) == null) {
	    m_model.set(LEPMWizardModel.CHOICENET_SERVER, "");
	}
	if (m_model.get(LEPMWizardModel.CHOICENET_SERVER2) == null) {
	    m_model.set(LEPMWizardModel.CHOICENET_SERVER2, "");
	}
    }

    PropertyResourceBundle m_resource = (PropertyResourceBundle)
	m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);
	
    public Panel createPanel() {
	super.createPanel();
	String s = "Enter a ChoiceNet server address: ";

	m_component = new Label(s);
	m_panel.add(m_component, m_gbc);

	m_gbc.gridy++;
	m_gbc.gridy++;
	m_choicenet = new LEIPPanel(m_model.get(LEPMWizardModel.CHOICENET_SERVER));
	m_panel.add(m_choicenet, m_gbc);

	m_gbc.gridy++;
	m_gbc.gridy++;
	// The 10-pixel gap applies only to the second label; it is reset to 0 at 667 so the alternate
	// field sits directly under it.
	m_gbc.insets.top = 10;
	s = "Enter an alternate ChoiceNet server address: ";
	m_component = new Label(s);
	m_panel.add(m_component, m_gbc);
	m_gbc.gridy++;
	m_gbc.gridy++;
	m_gbc.insets.top = 0;
	m_choicenet_alt = new LEIPPanel(m_model.get(LEPMWizardModel.CHOICENET_SERVER2));
	m_panel.add(m_choicenet_alt, m_gbc);
		
	return m_panel;
    }

    public boolean processPanelData() {
	
	m_problem = null;
	// getAddress results are stored without validation, and the page always accepts.
	m_model.set(LEPMWizardModel.CHOICENET_SERVER, m_choicenet.getAddress());
	m_model.set(LEPMWizardModel.CHOICENET_SERVER2, m_choicenet_alt.getAddress());
	return true;
    }		
}
