/*
 * Builds a wizard page that asks for the administrator password twice in masked fields and stores
 * it in the shared wizard model. createPanel prefills the first field from ADMIN_PASSWORD.
 * processPanelData accepts the entry only when both fields match, and writes the model only when
 * the value has changed. GetTemplateKeys lazily builds one static vector, holding "password", that
 * every caller shares.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.ui.LETextField;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

public class LEAdmin_Page extends LEWizardDataPage {
    public static final String BAD_PASSWORD = 
        "The passwords do not match!";

    private static final String INSTRUCTION_TAG = "ADMIN_INST";
    private static final String HELP_TAG = "Administrator_Password";
    private static final String TITLE_TAG = "ADMIN_TITLE";
    private static final String IMAGE_TAG = "DEFAULT_IMAGE";
    LETextField m_adminPassword;
    LETextField m_adminPassword2;
    
    public LEAdmin_Page(LEWizardDataModel model)
    {
	super(model);

	setTitle(m_resource.getString(TITLE_TAG));
	setImage(m_resource.getString(IMAGE_TAG));
	setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
	setHelpTag(HELP_TAG);
    }

    /**
     * Field initializers run after super(model) returns and before the constructor body, so
     * m_resource is already set when the constructor reads titles at 28; this relies on the
     * superclass constructor having set m_model.
     */
    PropertyResourceBundle m_resource = (PropertyResourceBundle)
	m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);
	
    public Panel createPanel() {
        super.createPanel();
	String s = "Enter Your Administator Password:";

	m_component = new Label(s);
	m_panel.add(m_component, m_gbc);
	
	m_component = m_adminPassword = new LETextField(16);
	m_adminPassword.setEchoChar('*');
	// if the password has already been entered, use this value
	m_adminPassword.setText(m_model.get(LEPMWizardModel.ADMIN_PASSWORD));
	m_panel.add(m_component, m_gbc);
	
	m_gbc.gridy++;
	m_gbc.gridy++;
	// m_gbc is shared by the whole panel, so this 10-pixel top inset also applies to the second
	// text field added below.
	m_gbc.insets.top = 10;
	s = "Reenter the Password:";
	m_component = new Label(s);
	m_panel.add(m_component, m_gbc);
	
	// The confirmation field is never prefilled, so on a revisit with a stored password the user
	// must retype it or the match check fails.
	m_component = m_adminPassword2 = new LETextField(16);
	m_adminPassword2.setEchoChar('*');
	m_panel.add(m_component, m_gbc);

	m_adminPassword.requestFocus();
                                           
	return m_panel;
    }
    
    public boolean processPanelData() {
	
        m_problem = null;
        String password = m_adminPassword.getText();
        // A mismatch, including one side empty, sets m_problem and returns false, which leaves the
        // model untouched.
        if (!password.equals(m_adminPassword2.getText())) {
	    m_problem = BAD_PASSWORD;
            return false;
	}
	else if (!password.equals(
		m_model.get(LEPMWizardModel.ADMIN_PASSWORD))) {
	    m_model.set(LEPMWizardModel.ADMIN_PASSWORD, password);
	}

	return true;
	
    } //processPanelData	

    static LEVector s_template_keys = null;
    public static LEVector GetTemplateKeys()
    {
	if ( s_template_keys == null)
	{
	    s_template_keys = new LEVector();
	    s_template_keys.add("password");
	}
	return s_template_keys;
    }    
}
