/*
 * Wizard page for OSPF interface settings: a cost, a hello interval, a dead time and an interface
 * type chosen from a fixed list. createPanel fills each control from the model. processPanelData
 * checks the numbers in the order cost, hello, dead and stops at the first one out of range. All
 * four values are written only after every check passes, so a refused page leaves the model
 * unchanged.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.ui.LETextField;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

public class LEOSPFInterfacePage extends LEWizardDataPage {
   public static final String BAD_COST = "You need to enter a cost between 1 and 65535";
   public static final String BAD_HELLO = "You need to enter a hello time between 10 and 120 seconds.";
   public static final String BAD_DEAD = "You need to enter a dead time between 40 and 1200 seconds.";
   private static final String INSTRUCTION_TAG = "OSPFINTERFACE_INST";
   private static final String HELP_TAG = "OSPFINTERFACE_HELP";
   private static final String TITLE_TAG = "OSPFINTERFACE_TITLE";
   private static final String LABEL_TAG = "OSPFINTERFACE_LABEL";
      
   //Components we'll need later
   LETextField       m_cost;
   LETextField       m_hello;
   LETextField       m_dead;
   Choice            m_inter;
      
   static LEVector s_template_keys;

   public LEOSPFInterfacePage(LEWizardDataModel model) {
      super(model);
      setTitle(m_resource.getString(TITLE_TAG));
      setImage("wiz.gif");
      setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
      setHelpTag(m_resource.getString(HELP_TAG));
   }
      
   /**
    * Instance initializers run after super(model) and before the constructor body, so this bundle
    * is available to the constructor even though it is declared after it.
    */
   PropertyResourceBundle m_resource =
   (PropertyResourceBundle) m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE); 

   public Panel createPanel() {
      super.createPanel();

      String s = m_resource.getString(LABEL_TAG);
      m_component = new Label(s);
      m_panel.add(m_component,m_gbc);
      m_gbc.gridy++;
      m_gbc.gridy++;
      
      m_component = new Label("Enter the OSPF cost:");
      m_panel.add(m_component,m_gbc);
      // Field widths 5, 3 and 4 match the digit counts of the largest accepted values 65535, 120
      // and 1200.
      m_cost = new LETextField(5);
      m_cost.setText(m_model.get(LEPMWizardModel.OSPF_COST));
      m_cost.setNumeric(true);
      m_panel.add(m_cost,m_gbc);

      // gridy is not advanced between a label and its field, so both are added with the same row.
      m_gbc.gridy++;
      m_component = new Label("Enter the OSPF hello interval:");
      m_panel.add(m_component,m_gbc);
      m_hello = new LETextField(3);
      m_hello.setText(m_model.get(LEPMWizardModel.OSPF_HELLO));
      m_hello.setNumeric(true);
      m_panel.add(m_hello,m_gbc);
      
      m_gbc.gridy++;
      m_component = new Label("Enter the OSPF dead time:");
      m_panel.add(m_component,m_gbc);
      m_dead = new LETextField(4);
      m_dead.setText(m_model.get(LEPMWizardModel.OSPF_DEADTIME));
      m_dead.setNumeric(true);
      m_panel.add(m_dead,m_gbc);

      m_gbc.gridy++;
      m_component = new Label("Set the interface as:");
      m_panel.add(m_component,m_gbc);
      m_inter = new Choice();
      //PUT ALL THE CHOICES IN HERE
      m_inter.addItem("nbma");
      m_inter.addItem("point-to-multipoint");
      m_inter.addItem("wan-as-stub-ptmp");
      //Selection matches the string exactly; an unknown value leaves
      //the current selection unchanged.
      m_inter.select(m_model.get(LEPMWizardModel.OSPF_INTERFACE));
      m_panel.add(m_inter,m_gbc);

      return m_panel;
   }

   public boolean processPanelData() {
      // Cleared first so an earlier message does not survive a later successful attempt.
      m_problem = null;
      String cost = m_cost.getText();
      // An empty field counts as 0, which each range below refuses.
      int    i = cost.length() == 0 ? 0 : Integer.parseInt(cost);
      // For example cost "10" and hello "5" fail at the hello check with BAD_HELLO, and nothing is
      // stored. Text beyond the int range makes Integer.parseInt throw NumberFormatException,
      // which is not caught here.
      if( (i < 1) || (i > 65535) ) {
         m_problem = BAD_COST;
         return false;
      }

      String hello = m_hello.getText();
      i = hello.length() == 0 ? 0 : Integer.parseInt(hello);
      if( (i < 10) || (i > 120) ) {
         m_problem = BAD_HELLO;
         return false;
      }
      String dead = m_dead.getText();
      i = dead.length() == 0 ? 0 : Integer.parseInt(dead);
      if( (i < 40) || (i > 1200) ) {
         m_problem = BAD_DEAD;
         return false;
      }
      // The original field text is stored rather than the parsed int, so a value such as "010" is
      // kept as typed.
      m_model.set(LEPMWizardModel.OSPF_COST,cost);
      m_model.set(LEPMWizardModel.OSPF_HELLO,hello);
      m_model.set(LEPMWizardModel.OSPF_DEADTIME,dead);
      // An AWT Choice selects its first added item by default, so if the stored type matched none
      // of the three items, "nbma" is stored here.
      m_model.set(LEPMWizardModel.OSPF_INTERFACE,m_inter.getSelectedItem());
      return true;
   }

   /**
    * Creates the one-key list "ospf" on first use; LEOSPFPage's list holds the same key.
    */
   public static LEVector GetTemplateKeys() {
      if (s_template_keys == null) {
         s_template_keys = new LEVector();
         s_template_keys.add("ospf");
      }
      return s_template_keys;
   }
}
