/*
 * A wizard page that collects a user name and a password typed twice, checks them, and stores them
 * in the shared wizard data model. The constructor takes its title, image and instructions from
 * the model's resource bundle. createPanel builds the fields, prefilled from the model, and
 * processPanelData checks them in order and writes back only the values that changed.
 * GetTemplateKeys lists the key this page contributes.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.ui.LETextField;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

/**
 * Class to get the user name and password for a user.
 */

public class LEDialupUserPage extends LEWizardDataPage 
{
	/**
	 * processPanelData puts one of these messages in m_problem when a check fails.
	 */
	static final String INC_NAME 
	 	= "The user name must be greater than 2 characters.";
	static final String INC_PASSWD 
	 	= "The password must be greater than 2 characters.";
	static final String BAD_PASSWD 
	 	= "The passwords do not match.";

	private static final String INSTRUCTION_TAG = "DIALUP_USER_INST";
	private static final String HELP_TAG = "Dialup_User";
	private static final String TITLE_TAG = "DIALUP_USER_TITLE";
	private static final String IMAGE_TAG = "DEFAULT_IMAGE";

	LETextField m_user;
	LETextField m_password1;
	LETextField m_password2;
	
	/**
	 * GetTemplateKeys builds this on its first call, and every instance shares it afterwards.
	 */
	static LEVector s_template_keys = null;


	public LEDialupUserPage(LEWizardDataModel model)
	{
	 	super(model);
	 	
	 	setTitle(m_resource.getString(TITLE_TAG));
	 	setImage(m_resource.getString(IMAGE_TAG));
	 	setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
	 	setHelpTag(HELP_TAG);

	}

	/**
	 * Field initializers run after super(model) and before the constructor body, so m_model is
	 * already set and m_resource is ready when the constructor reads its strings.
	 */
	PropertyResourceBundle m_resource 
		= (PropertyResourceBundle)m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);
	 
	
	public Panel createPanel()
	{
		super.createPanel();
		
		 String instr = "Enter user name:";
		 m_component = new Label(instr);
		 m_panel.add(m_component);
		 m_gbl.setConstraints(m_component, m_gbc);
		 
		 m_component = m_user = new LETextField(15);
		 m_user.setText(m_model.get(LEPMWizardModel.USER_NAME));
		 m_panel.add(m_component, m_gbc);

		 m_gbc.gridy++;
		 m_gbc.gridy++;

		 m_gbc.insets.top=10;
		 instr = "Enter user password:";
		 m_component = new Label(instr);
		 m_panel.add(m_component, m_gbc);

		 m_component = m_password1 = new LETextField(15);
		 m_password1.setEchoChar('*');
		 // Both password fields start with the stored password, so an unchanged page still passes
		 // the match check.
		 m_password1.setText(m_model.get(LEPMWizardModel.USER_PASSWORD));
		 m_panel.add(m_component, m_gbc);

		 m_gbc.gridy++;
		 instr = "Re-enter the password:";
		 m_component = new Label(instr);
		 m_panel.add(m_component);
		 m_gbl.setConstraints(m_component, m_gbc);

		 m_component = m_password2 = new LETextField(15);
		 m_password2.setEchoChar('*');
		 m_password2.setText(m_model.get(LEPMWizardModel.USER_PASSWORD));
		 m_panel.add(m_component);
		 m_gbl.setConstraints(m_component, m_gbc);
		 
		 return m_panel;
	}


	public boolean processPanelData()
	{
		m_problem = null;
		// The checks run in order and stop at the first failure, leaving its message in m_problem;
		// a one-character name fails, while "ab" passes.
		if (m_user.getText().length() < 2) {
			m_problem = INC_NAME;
			return false;
		}

		String password = m_password1.getText();
		if (password.length() < 2) {
			m_problem = INC_PASSWD;
			return false;
		}
		if (!m_password2.getText().equals(password)) {
			m_problem = BAD_PASSWD;
			return false;
		}

		// The model is written only when the entered value differs from what it already holds.
		if (!m_user.getText().equals(m_model.get(LEPMWizardModel.USER_NAME)))
			m_model.set(LEPMWizardModel.USER_NAME, 
						m_user.getText());

		if (!m_password1.getText().equals(m_model.get(LEPMWizardModel.USER_PASSWORD)))
			m_model.set(LEPMWizardModel.USER_PASSWORD, 
						m_password1.getText());
		
		return true;
	}


	public static LEVector GetTemplateKeys()
	{
		if (s_template_keys == null) {
			s_template_keys = new LEVector();
			s_template_keys.add("username");
		}
		return s_template_keys;
	}



}
