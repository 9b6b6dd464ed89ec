/*
 * Wizard page that shows the stored idle timeout in a numeric text field with a Minutes/Seconds
 * radio pair and writes both back to the shared wizard model when the page is accepted.
 * createPanel builds the components and loads them from IDLE_TIMEOUT and TIMEOUT_SIZE.
 * processPanelData reads those same components, so it must run after createPanel. A refused entry
 * leaves the model unchanged and puts the message in m_problem.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.ui.LETextField;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

/**
 * This is a standalone panel used to handle idle-timeout.
 */
public class LEIdleTimeoutPage extends LEWizardDataPage {
   /**
    * Set as the problem when the parsed value exceeds 255; the check below tests only that upper
    * bound.
    */
   public static final String BAD_TIME   = "Enter a number between 0 and 255.";
   public static final String NO_TIME = "You need to enter a time.";
   private static final String INSTRUCTION_TAG = "IDLETIMEOUT_INST";
   private static final String HELP_TAG = "Idle_Timeout";
   private static final String TITLE_TAG = "IDLETIMEOUT_TITLE";
   private static final String IMAGE_TAG  = "DEFAULT_IMAGE";
      
   //Components we'll need later
   LETextField    m_idle;
   Checkbox       m_minutes;
   Checkbox       m_seconds;
      
   /**
    * Filled on the first call to GetTemplateKeys and then shared by every instance.
    */
   static LEVector s_template_keys;

   public LEIdleTimeoutPage(LEWizardDataModel model) {
      super(model);
      setTitle(m_resource.getString(TITLE_TAG));
      setImage(m_resource.getString(IMAGE_TAG));
      setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
      setHelpTag(HELP_TAG); 
   }

   /**
    * Instance initializers run after super(model) returns and before the constructor body, so this
    * bundle is already loaded when the constructor reads the title, image and instructions, even
    * though it is declared below the constructor.
    */
   PropertyResourceBundle m_resource =
   (PropertyResourceBundle) m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE); 

   public Panel createPanel() {
      super.createPanel();
      
      m_component = new Label("Enter an idle timeout for the location");
      m_panel.add(m_component,m_gbc);
      m_gbc.gridy++;
      
      m_idle = new LETextField(3);
      m_idle.setText(m_model.get(LEPMWizardModel.IDLE_TIMEOUT));
      m_idle.setNumeric(true);
      m_panel.add(m_idle,m_gbc);

      Panel p = new Panel();
      CheckboxGroup group = new CheckboxGroup();
      // Minutes starts selected; because both boxes share one group, the setState call below moves
      // the selection to Seconds when the model says so.
      m_minutes = new Checkbox("Minutes",group,true);
      m_seconds = new Checkbox("Seconds",group,false);
      p.add(m_minutes);
      p.add(m_seconds);
      m_panel.add(p,m_gbc);
      // TIMEOUT_SIZE must be non-null here, since equals is called on it; any value other than
      // "seconds" keeps Minutes selected.
      if(m_model.get(LEPMWizardModel.TIMEOUT_SIZE).equals("seconds")) {
         m_seconds.setState(true);
      }

      return m_panel;
   }

   public boolean processPanelData() {
      // Cleared first so a message from an earlier refused attempt does not outlive a later
      // success.
      m_problem = null;
      String s = m_idle.getText();
      if(s == null || s.length() == 0) {
         m_problem = NO_TIME;
         return false;
      }
      // For example "300" is refused with BAD_TIME, while "120" passes and is stored as the text
      // "120".
      if(Integer.parseInt(s) > 255) {
         m_problem = BAD_TIME;
         return false;
      }
      m_model.set(LEPMWizardModel.IDLE_TIMEOUT,s);
      // The unit follows the radio pair: Minutes stores "minutes", otherwise "seconds".
      if(m_minutes.getState()) {
         m_model.set(LEPMWizardModel.TIMEOUT_SIZE,"minutes");
      } else {
         m_model.set(LEPMWizardModel.TIMEOUT_SIZE,"seconds");
      }
      return true;
   }

   /**
    * Creates the one-key list "idle" on the first call and returns that same instance afterwards.
    */
   public static LEVector GetTemplateKeys() {
      if (s_template_keys == null) {
         s_template_keys = new LEVector();
         s_template_keys.add("idle");
      }
      return s_template_keys;
   }
}
