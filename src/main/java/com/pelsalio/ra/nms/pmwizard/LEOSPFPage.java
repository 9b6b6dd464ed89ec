/*
 * Wizard page that asks yes/no about OSPF and stores the answer in the model under OSPF as "on" or
 * "off". createPanel starts with No selected and switches to Yes only when the stored value is
 * "on". processPanelData always accepts the page. Its template key list holds "ospf", the same key
 * as LEOSPFInterfacePage.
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
 * This is a standalone panel used to handle ospf.
 */
public class LEOSPFPage extends LEWizardDataPage {
   private static final String INSTRUCTION_TAG = "OSPF_INST";
   private static final String HELP_TAG = "OSPF_HELP";
   private static final String TITLE_TAG = "OSPF_TITLE";
   private static final String LABEL_TAG = "OSPF_LABEL";
      
   //Components we'll need later
   Checkbox                m_yes;
   Checkbox                m_no;

   public LEOSPFPage(LEWizardDataModel model) {
      super(model);
      setTitle(m_resource.getString(TITLE_TAG));
      setImage("wiz.gif");
      setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
      setHelpTag(m_resource.getString(HELP_TAG));
   }
      
   /**
    * Instance initializers run before the constructor body, so this bundle is ready for the title
    * and help lookups despite being declared after the constructor.
    */
   PropertyResourceBundle m_resource =
   (PropertyResourceBundle) m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE); 
   
   /**
    * Filled on the first call to GetTemplateKeys and then shared by every instance.
    */
   static LEVector s_template_keys;

   public Panel createPanel() {
      super.createPanel();

      String s = m_resource.getString(LABEL_TAG);
      m_component = new Label(s);
      m_panel.add(m_component,m_gbc);
      m_gbc.gridy++;
      m_gbc.gridy++;
      
      CheckboxGroup group = new CheckboxGroup();
      m_yes = new Checkbox("Yes",group,false);
      m_panel.add(m_yes,m_gbc);
      m_gbc.gridy++;
      m_no = new Checkbox("No",group,true);
      m_panel.add(m_no,m_gbc);
      m_gbc.gridy++;
      
      // OSPF must be non-null, since equals is called on it. Selecting Yes deselects No because
      // they share a group, and any value other than "on" keeps No.
      if( m_model.get(LEPMWizardModel.OSPF).equals("on") ) {
         m_yes.setState(true);
      }
      return m_panel;
   }

   public boolean processPanelData() {
      // Tests No rather than Yes, so "off" is stored only when No is selected. The page is never
      // refused and m_problem is not touched.
      if(m_no.getState()) {
         m_model.set(LEPMWizardModel.OSPF,"off");
      } else {
         m_model.set(LEPMWizardModel.OSPF,"on");
      }
      return true;
   }

   /**
    * Creates the one-key list "ospf" on the first call and returns the same instance afterwards.
    */
   public static LEVector GetTemplateKeys() {
      if (s_template_keys == null) {
         s_template_keys = new LEVector();
         s_template_keys.add("ospf");
      }
      return s_template_keys;
   }
}
