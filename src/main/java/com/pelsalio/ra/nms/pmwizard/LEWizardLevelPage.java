/*
 * Lets the user pick Basic or Advanced with two radio-style checkboxes and stores the choice in
 * the wizard model under WIZARD_LEVEL. Title, image, instructions and label text come from the
 * shared resource bundle in the model. The help tag is passed as it stands instead of being looked
 * up. processPanelData always succeeds.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

/**
 * A simple Panel displayed where users can select
 * quick configuration (Basic), or detailed configuration
 * (Advanced)
 */
public class LEWizardLevelPage extends LEWizardDataPage {

   private static final String INSTRUCTION_TAG  ="LEVEL_INST";  
   private static final String HELP_TAG         ="";
   private static final String TITLE_TAG        ="LEVEL_TITLE";
   private static final String IMAGE_TAG        ="DEFAULT_IMAGE";
   private static final String LABEL_TAG        ="LEVEL_LABEL";

   Checkbox m_basic;
   Checkbox m_advanced;
   /** The wizard dataModel that keeps ALL data for this wizard */
	public LEWizardLevelPage(LEWizardDataModel dataModel) {
		super(dataModel);
      setTitle(m_resource.getString(TITLE_TAG)); 
      setImage(m_resource.getString(IMAGE_TAG)); 
      setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
      setHelpTag(HELP_TAG);
   }// end constructor method 

   /**
    * Java runs this field initializer after super(dataModel) returns and before the rest of the
    * constructor body. That makes m_resource ready for the constructor, but only if the superclass
    * constructor has already set m_model.
    */
   PropertyResourceBundle m_resource = (PropertyResourceBundle)m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);

    public Panel createPanel() {
      super.createPanel();
      Panel basicPanel = new Panel();
		m_component=new Label(m_resource.getString(LABEL_TAG));
      basicPanel.add(m_component);
      CheckboxGroup levelGroup = new CheckboxGroup();
      // m_component is reassigned for each widget, so after createPanel it refers to the Advanced
      // checkbox.
      m_component= m_basic=new Checkbox("Basic", levelGroup, true);
      basicPanel.add(m_component);
		m_component=m_advanced=new Checkbox("Advanced",levelGroup, false);                                                
      basicPanel.add(m_component);
       m_panel.add(basicPanel, m_gbc);                                                         
		return m_panel;
	}
	public boolean processPanelData() {
		m_problem = null; 
      // Basic starts checked, so a user who changes nothing gets BASIC.
      if (m_basic.getState() == true) {
	      m_model.set(LEPMWizardModel.WIZARD_LEVEL, LEPMWizardModel.BASIC);
      }
      else {
	      m_model.set(LEPMWizardModel.WIZARD_LEVEL, LEPMWizardModel.ADVANCED);
      }
		return true;
	}// end processPanelData 
}// end basic/advance level page
