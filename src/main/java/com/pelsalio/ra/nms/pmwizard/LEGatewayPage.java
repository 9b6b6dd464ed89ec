/*
 * A wizard page that asks for the gateway address in an address panel and stores whatever is
 * entered under GATEWAY in the data model. The constructor seeds the model entry so the panel
 * always receives a string, and GetTemplateKeys names the one key this page supplies.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.ui.LEIPPanel;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

public class LEGatewayPage extends LEWizardDataPage 
{
	static final String INC_IPADDRESS 
	 	= "The Internet address is incomplete.";

	private static final String INSTRUCTION_TAG = "GATEWAY_INST";
	private static final String HELP_TAG = "GATEWAY_HELP";
	private static final String TITLE_TAG = "GATEWAY_TITLE";
	private static final String IMAGE_TAG = "DEFAULT_IMAGE";

	LEIPPanel m_ippanel;

	static LEVector s_template_keys = null;


	public LEGatewayPage(LEWizardDataModel model)
	{
	 	super(model);
	 
	 	setTitle(m_resource.getString(TITLE_TAG));
	 	setImage(m_resource.getString(IMAGE_TAG));
	 	setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
	 	setHelpTag(m_resource.getString(HELP_TAG));

	 	// Seeding an empty string means createPanel never builds the address panel from null.
	 	if (m_model.get(LEPMWizardModel.GATEWAY) == null) 
			m_model.set(LEPMWizardModel.GATEWAY, "");

	}

	/**
	 * This is initialized after super(model) and before the constructor body, which reads from it.
	 */
	PropertyResourceBundle m_resource 
		= (PropertyResourceBundle)m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);
	 
	 
	public Panel createPanel()
	{
		super.createPanel();
		
		String instr = "Enter the Gateway's Address: ";
		m_component = new Label(instr);
		m_panel.add(m_component, m_gbc);
		m_gbc.gridy++;
	    
		m_gbc.gridy++;
		m_ippanel = new LEIPPanel(m_model.get(LEPMWizardModel.GATEWAY));
		m_panel.add(m_ippanel, m_gbc);
		m_gbc.gridy++;

		return m_panel;
	}

	
	public boolean processPanelData()
	{
		m_problem = null; 
		// There is no validation: the panel's address is stored as it is and the page always
		// accepts.
		m_model.set(LEPMWizardModel.GATEWAY, m_ippanel.getAddress());
	 	return true;
	}
	
	
	public static LEVector GetTemplateKeys()
	{
		if (s_template_keys == null) {
			s_template_keys = new LEVector();
			s_template_keys.add("gateway");
		}
		return s_template_keys;
	}

}
