/*
 * Wizard page that asks a yes/no question about Multilink PPP and stores the answer in the model
 * under MULTILINK as "on" or "off". createPanel does not read the model, so the page opens with
 * Yes selected whatever was stored before.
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

/**
 * Asks whether Multilink PPP should be used.
 */

public class LEMultilinkPage extends LEWizardDataPage {      
   private static final String INSTRUCTION_TAG = "MULTILINK_INST";
   private static final String HELP_TAG = "MULTILINK_HELP";
   private static final String TITLE_TAG = "MULTILINK_TITLE";
      
   //Components we'll need later
   Checkbox          m_yes;
   Checkbox          m_no;
      
   static LEVector s_template_keys;

   public LEMultilinkPage(LEWizardDataModel model) {
      super(model);
      PropertyResourceBundle resource =
       (PropertyResourceBundle) m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE); 
      setTitle(resource.getString(TITLE_TAG));
      setImage("wiz.gif");
      setResourceInstructions(resource.getString(INSTRUCTION_TAG));
      setHelpTag(resource.getString(HELP_TAG));
   }

   public Panel createPanel() {
      super.createPanel();
      
      String s = "Do you want to use Multilink PPP? ";
      m_component = new Label(s);
      m_panel.add(m_component,m_gbc);
      m_gbc.gridy++;
      // Two row steps leave an empty grid row between the question and the radio buttons.
      m_gbc.gridy++;


      CheckboxGroup cbg = new CheckboxGroup();
      m_yes = new Checkbox("Yes",cbg,true); //default is yes.
      m_panel.add(m_yes,m_gbc);
      m_gbc.gridy++;
      m_no = new Checkbox("No",cbg,false);
      m_panel.add(m_no,m_gbc);
      m_gbc.gridy++;

      return m_panel;
   }

   public boolean processPanelData() {
      // Never refuses the page and does not touch m_problem; Yes stores "on", anything else stores
      // "off".
      if(m_yes.getState()) {
         m_model.set(LEPMWizardModel.MULTILINK,"on");
      } else {
         m_model.set(LEPMWizardModel.MULTILINK,"off");
      }
      return true;
   }

   /**
    * Creates the one-key list "multilink" on the first call and reuses it afterwards.
    */
   public static LEVector GetTemplateKeys() {
      if (s_template_keys == null) {
         s_template_keys = new LEVector();
         s_template_keys.add("multilink");
      }
      return s_template_keys;
   }

}
