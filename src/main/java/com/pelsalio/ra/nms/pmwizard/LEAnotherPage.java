/*
 * Builds a wizard page with two mutually exclusive Yes/No radio buttons under a resource-driven
 * label. processPanelData turns the selection into "on" or "off" in the model; createPanel must
 * have run first, because that is where the checkboxes are created.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

// Yes/No page; the answer is stored in the model as ANOTHER.

public class LEAnotherPage extends LEWizardDataPage {

    private static final String INSTRUCTION_TAG = "ANOTHER_INST";
    private static final String HELP_TAG = "ANOTHER_HELP";
    private static final String TITLE_TAG = "ANOTHER_TITLE";
    private static final String IMAGE_TAG = "DEFAULT_IMAGE";
    private static final String LABEL_TAG = "ANOTHER_LABEL";

    Checkbox m_on;
    Checkbox m_off;
    static LEVector s_template_keys;

    public LEAnotherPage(LEWizardDataModel model)
    {
	super(model);

	setTitle(m_resource.getString(TITLE_TAG));
	setImage(m_resource.getString(IMAGE_TAG));
	setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
	// Unlike the constant help tags used by other pages, the help tag here is itself looked up in
	// the resource bundle.
	setHelpTag(m_resource.getString(HELP_TAG));
    }

    PropertyResourceBundle m_resource = (PropertyResourceBundle)
	m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);
    
    public Panel createPanel() {

        super.createPanel();
	
	m_component = new Label(m_resource.getString(LABEL_TAG));
	m_panel.add(m_component, m_gbc);
	m_gbc.gridy++;
	m_gbc.gridy++;

	// Sharing one CheckboxGroup makes the two boxes exclusive; No starts selected, and the model's
	// ANOTHER value is not read back, so each newly built panel shows No.
	CheckboxGroup cbg = new CheckboxGroup();

	m_on = new Checkbox("Yes", false, cbg);
	m_panel.add(m_on, m_gbc);
	m_gbc.gridy++;
	m_off = new Checkbox("No", true, cbg);
	m_panel.add(m_off, m_gbc);
	m_gbc.gridy++;
	
        return m_panel;
    }

    public boolean processPanelData() {
        m_problem = null;
	// Only m_on is tested: any state other than Yes selected is recorded as "off".
	if (m_on.getState() == true) {
	    m_model.set(LEPMWizardModel.ANOTHER, "on");
	}
	else {
	    m_model.set(LEPMWizardModel.ANOTHER, "off");
	}
        return true;
    }		
}
