/*
 * A wizard page that asks for a high water mark in bytes, checks that it is present and no larger
 * than 0xffff, and saves it under HIGHWATER in the data model. The constructor sets titles from
 * the resource bundle, and createPanel prefills a numeric text field from the model.
 * processPanelData reads that field, so it must run after createPanel.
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
 * Page to get the high water mark.
 */

public class LEHighWaterPage extends LEWizardDataPage 
{
	public static final String BAD_MARK 
	 	= "The high water is too large.";
	public static final String NO_MARK 
	 	= "You need to enter the high water mark.";

	private static final String INSTRUCTION_TAG = "HIGHWATER_INST";
	private static final String HELP_TAG = "HIGHWATER_HELP";
	private static final String TITLE_TAG = "HIGHWATER_TITLE";
	private static final String IMAGE_TAG = "DEFAULT_IMAGE";
	

	static LEVector s_template_keys = null;


	LETextField m_water;
	
	public LEHighWaterPage(LEWizardDataModel model)
	{
	 	super(model);
	 	setTitle(m_resource.getString(TITLE_TAG));
	 	setImage(m_resource.getString(IMAGE_TAG));
	 	setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
	 	setHelpTag(m_resource.getString(HELP_TAG));
	}

	/**
	 * This is set before the constructor body runs, since field initializers follow super(model).
	 */
	PropertyResourceBundle m_resource 
		= (PropertyResourceBundle)m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);
	 
	
	public Panel createPanel()
	{
		super.createPanel();
		
		m_component = new Label("Enter the high water mark:");
		m_panel.add(m_component, m_gbc);
		m_gbc.gridy++;

		m_water = new LETextField(5);
		m_water.setText(m_model.get(LEPMWizardModel.HIGHWATER));
		m_water.setNumeric(true);
		m_panel.add(m_water, m_gbc);

		m_component = new Label("bytes");
		m_panel.add(m_component, m_gbc);

		return m_panel;
	}


	public boolean processPanelData()
	{
	 	m_problem = null;
	 
	 	String mark = m_water.getText();
	 	
	 	// An empty field is reported before parsing, so parseInt never receives "".
	 	if (mark.length() == 0) {
	 		m_problem = NO_MARK;
	 		return false;
	 	}
	 	// Values above 0xffff (65535) are rejected; "65535" passes and "70000" fails.
	 	if (Integer.parseInt(mark) > 0xffff){
	 		m_problem = BAD_MARK;
	 		return false;
	 	}
	 	
	 	// The model keeps the text as entered, not the parsed number.
	 	m_model.set(LEPMWizardModel.HIGHWATER, mark);
	 
	 	return true;
	}
	 
	
	public static LEVector GetTemplateKeys()
	{
		if (s_template_keys == null) {
			s_template_keys = new LEVector();
			s_template_keys.add("high_water");
		}
		return s_template_keys;
	}
	
}
