package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.ui.LETextField;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

/**
 * A simple text entry field which allows the User
 * to configure a System Name for the PortMaster.
 */
public class LESysnamePage extends LEWizardDataPage {

   private static final String INSTRUCTION_TAG  ="SYSNAME_INST";  
   private static final String HELP_TAG         ="SYSNAME_HELP";
   private static final String TITLE_TAG        ="SYSNAME_TITLE";
   private static final String IMAGE_TAG        ="DEFAULT_IMAGE";
 
   LETextField m_sysname;

   /** The wizard dataModel that keeps ALL data for this wizard */

   public LESysnamePage(LEWizardDataModel dataModel) {
      super(dataModel);
      setTitle(m_resource.getString(TITLE_TAG)); 
      setImage(m_resource.getString(IMAGE_TAG)); 
      setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
      setHelpTag(m_resource.getString(HELP_TAG)); 
      // Seed the name only when absent, so a name entered earlier is kept and createPanel never
      // reads null from the model.
      if(m_model.get(LEPMWizardModel.SYSTEM_NAME)==null)
         m_model.set(LEPMWizardModel.SYSTEM_NAME,""); 
   }// end constructor method 

   /**
    * This initializer runs after super(dataModel) returns and before the constructor body, so it
    * depends on super having set m_model. It is still null while the super constructor runs.
    */
   PropertyResourceBundle m_resource = (PropertyResourceBundle)m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);

   /**
     * Create page 
     */

    public Panel createPanel() {
      super.createPanel();
      m_component = new Label("Enter the System's Name: ");
      m_panel.add(m_component,m_gbc);                                                         
      m_sysname = new LETextField(25); 
      m_sysname.setText(m_model.get(LEPMWizardModel.SYSTEM_NAME)); 
      m_panel.add(m_sysname,m_gbc);  
      // Move down one row so components added later go below this one.
      m_gbc.gridy++;
      return m_panel;
   }

   /**
     * Process Page
     * return true if OK, or false and set m_problem if not
     */

   public boolean processPanelData() {
      // Any text, including an empty field, is accepted and stored.
      m_problem = null; // reset problem...
      m_model.set(LEPMWizardModel.SYSTEM_NAME, m_sysname.getText()); 
      return true;
   }// end processPanelData 

}// end sysname page
