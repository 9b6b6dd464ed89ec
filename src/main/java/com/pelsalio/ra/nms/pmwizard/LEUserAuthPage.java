/*
 * Shows a choice between PAP and CHAP as two radio-style checkboxes and saves that choice in the
 * wizard model under CHAP as "on" or "off". createPanel reads the stored value to set which box
 * starts checked, and processPanelData writes the current choice back. GetTemplateKeys builds, on
 * its first call, a vector shared by all callers that holds the single key "chap".
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.util.ResourceBundle;

/**
 * A simple Panel displayed where users can choose
 * CHAP for their User Authentication.
 */
public class LEUserAuthPage extends LEWizardDataPage {

   private static final String INSTRUCTION_TAG  ="USERAUTH_INST";  
   private static final String HELP_TAG         ="USERAUTH_HELP";
   private static final String TITLE_TAG        ="USERAUTH_TITLE"; 

   Checkbox m_chap;
   Checkbox m_pap;
   static LEVector s_template_keys = null;

   /** The wizard dataModel that keeps ALL data for this wizard */

	public LEUserAuthPage(LEWizardDataModel dataModel) {
		super(dataModel);
      ResourceBundle resource = (ResourceBundle)m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);
      setTitle(resource.getString(TITLE_TAG)); 
      setImage("wiz.gif");
      setResourceInstructions(resource.getString(INSTRUCTION_TAG));
      setHelpTag(resource.getString(HELP_TAG));
	}
   /**
     * Create page 
     */

    public Panel createPanel() {
      super.createPanel();
      // The two checkboxes share one sub-panel, so they sit side by side in a single grid cell of
      // m_panel.
      Panel statPanel = new Panel();
      String statementString = "Set your authentication type: ";
      m_component = new Label(statementString);
      m_panel.add(m_component,m_gbc);
      CheckboxGroup accountGroup = new CheckboxGroup();
      m_pap = new Checkbox("PAP", accountGroup, true);
      statPanel.add(m_pap);
      m_chap = new Checkbox("CHAP",accountGroup, false);                                                
      statPanel.add(m_chap);
      // PAP starts checked, and CHAP takes over only when the model already holds exactly "on".
      // The value is used with no null check, so a CHAP entry must be in the model before this
      // runs.
      if (m_model.get(LEPMWizardModel.CHAP).equals("on") )
         m_chap.setState(true);
      m_panel.add(statPanel, m_gbc);
      return m_panel;
	}

   /**
     * Process page
     */

	public boolean processPanelData() {
      // The CheckboxGroup keeps exactly one box checked, so if PAP is not checked then CHAP is,
      // and the result is "on".
      if (m_pap.getState() == true) {
         m_model.set(LEPMWizardModel.CHAP, "off");
      }
      else 
         m_model.set(LEPMWizardModel.CHAP, "on");
		return true;
	} 

   public static LEVector GetTemplateKeys()
      {
      // The vector is created on the first call and stored in a static field, and later calls
      // return that same instance.
      if(s_template_keys == null)
         {
         s_template_keys = new LEVector();
         s_template_keys.add("chap");
         }
      return s_template_keys;
      }





}// end user auth page
