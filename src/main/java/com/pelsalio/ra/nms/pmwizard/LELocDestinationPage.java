/*
 * Wizard page that chooses between a specified destination address with a netmask and a negotiated
 * address. The model records the negotiated case as the address 255.255.255.255. createPanel
 * builds the radio pair and the address and mask inputs, then loads them from DEST_ADDRESS and
 * DEST_NETMASK. The page registers itself as listener on both radio buttons so the address input
 * is enabled only while Specified is chosen. processPanelData refuses an incomplete specified
 * address and otherwise stores the address and mask.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.ui.LEIPPanel;
import com.pelsalio.ra.nms.ui.LENetmaskPanel;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.PropertyResourceBundle;

/**
 * Listens to its own radio buttons so it can toggle the address label and field.
 */
public class LELocDestinationPage extends LEWizardDataPage
   implements ItemListener {
   final static String INC_IPADDRESS = "The Internet address is incomplete.";
   private static final String INSTRUCTION_TAG = "DESTINATION_INST";
   private static final String HELP_TAG = "DESTINATION_HELP";
   private static final String TITLE_TAG = "DESTINATION_TITLE";
      
   Checkbox  m_specified; //the two choice buttons
   Checkbox  m_negotiated;
   LEIPPanel m_destination; //destination address panel
   LENetmaskPanel   m_mask; //netmask panel
   Label m_addr_label;      //label for destination panel
   Label m_mask_label;      //label for mask panel
      
   static LEVector s_template_keys;

   public LELocDestinationPage(LEWizardDataModel model) {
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
      
      m_component = new Label("Select the destination address type: ");
      m_panel.add(m_component,m_gbc);
      m_gbc.gridy++;
      // Two row steps leave an empty grid row between the prompt and the radio buttons.
      m_gbc.gridy++;

      CheckboxGroup group = new CheckboxGroup();
      m_specified = new Checkbox("Specified",true,group);
      m_specified.addItemListener(this);
      m_panel.add(m_specified,m_gbc);
      m_gbc.gridy++;
      m_negotiated = new Checkbox("Negotiated",false,group);
      m_negotiated.addItemListener(this);
      m_panel.add(m_negotiated,m_gbc);
      m_gbc.gridy++;
      // m_gbc is shared by every add, so each inset value persists. A top inset of 15 separates
      // each label from what is above it, then 3 keeps its input close beneath.
      m_gbc.insets.top = 15;
      m_addr_label = new Label("Enter the specified address:");
      m_panel.add(m_addr_label,m_gbc);
      m_gbc.gridy++;
      m_gbc.insets.top = 3;
      m_destination = new LEIPPanel("");
      m_panel.add(m_destination,m_gbc);
      m_gbc.gridy++;
      m_gbc.insets.top = 15;
      m_mask_label = new Label("Enter the netmask:");
      m_panel.add(m_mask_label,m_gbc);
      m_gbc.gridy++;
      m_gbc.insets.top = 3;
      m_mask = new LENetmaskPanel();
      // Restricts the mask to prefix lengths 24 through 32.
      m_mask.setCIDRRange(24,32);
      // The netmask is loaded from the model whichever address mode is active.
      m_mask.setNetmask(m_model.get(LEPMWizardModel.DEST_NETMASK));
      m_panel.add(m_mask,m_gbc);
      //Now set up the panel

      String s = m_model.get(LEPMWizardModel.DEST_ADDRESS);
      if( s.equals("255.255.255.255") ) {
         // Programmatic setState does not fire an ItemEvent in AWT, so itemStateChanged will not
         // run here and the address inputs are disabled by hand below.
         m_negotiated.setState(true);
         m_addr_label.setEnabled(false);
         m_destination.setEnabled(false);
      } else {
         m_destination.setAddress(s);
      }
      return m_panel;
   }

   public boolean processPanelData() {
      m_problem = null;
      // In negotiated mode the address field is ignored and the marker address is stored; the
      // netmask is stored in both modes.
      if(m_negotiated.getState()) {
         m_model.set(LEPMWizardModel.DEST_ADDRESS,"255.255.255.255");
         m_model.set(LEPMWizardModel.DEST_NETMASK,m_mask.getNetmask());
      } else {
         // The panel gives "0.0.0.0" for an incomplete address: refused, and the model left unchanged.
         if( m_destination.getAddress().equals("0.0.0.0") ) {
            m_problem = INC_IPADDRESS;
            return false;
         }
         m_model.set(LEPMWizardModel.DEST_ADDRESS,m_destination.getAddress());    
         m_model.set(LEPMWizardModel.DEST_NETMASK,m_mask.getNetmask());
      }
      return true;
   }
      
   /**
    * Both radio buttons report here, including on deselection; reading Specified's state rather
    * than the event gives the same result whichever button fired.
    */
   public void itemStateChanged(ItemEvent e) {
      m_addr_label.setEnabled( m_specified.getState() );
      m_destination.setEnabled( m_specified.getState() );
   }
      
   /**
    * Creates the two-key list of "destination" and "netmask" on first use and returns the same
    * instance afterwards.
    */
   public static LEVector GetTemplateKeys() {
      if (s_template_keys == null) {
         s_template_keys = new LEVector();
         s_template_keys.add("destination");
         s_template_keys.add("netmask");
      }
      return s_template_keys;
   }
}
