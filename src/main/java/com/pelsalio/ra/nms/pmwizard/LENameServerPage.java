/*
 * Wizard page that picks DNS or NIS as the name service and reads the name server's address,
 * storing them under NAMESERVICE and NAMESERVER. The constructor gives NAMESERVER an empty default
 * so createPanel can hand it to the address panel. NAMESERVICE gets no default and must already be
 * non-null when createPanel runs. processPanelData stores both values without validation and
 * always accepts the page.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.ui.LEIPPanel;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

public class LENameServerPage extends LEWizardDataPage {
   final static String INC_IPADDRESS = "The Internet address is incomplete.";
   private static final String INSTRUCTION_TAG = "NAMESERVER_INST";
   private static final String HELP_TAG = "NAMESERVER_HELP";
   private static final String TITLE_TAG = "NAMESERVER_TITLE";
   private static final String IMAGE_TAG  = "DEFAULT_IMAGE";
      
   Checkbox     m_dns;
   Checkbox     m_nis;
   LEIPPanel    m_ippanel; //Used to get server's address
      
   public LENameServerPage(LEWizardDataModel model) {
      super(model);
      setTitle(m_resource.getString(TITLE_TAG));
      setImage(m_resource.getString(IMAGE_TAG));
      setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
      setHelpTag(m_resource.getString(HELP_TAG));       
      // Seeds an empty string so the later get in createPanel returns a value for the address
      // panel instead of null.
      if( m_model.get(LEPMWizardModel.NAMESERVER) == null ) {
         m_model.set(LEPMWizardModel.NAMESERVER,"");
      }
   }
      
   /**
    * Instance initializers run before the constructor body, so this bundle is ready for the title
    * and help lookups above despite being declared after them.
    */
   PropertyResourceBundle m_resource =
   (PropertyResourceBundle) m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE); 

   public Panel createPanel() {
      super.createPanel();
      
      m_component = new Label("Select the Type of Name Service: ");
      m_panel.add(m_component,m_gbc);
      m_gbc.gridy++;

      Panel p = new Panel();
      CheckboxGroup cbg = new CheckboxGroup();
      m_dns = new Checkbox("DNS",cbg,true);
      p.add(m_dns);
      m_nis = new Checkbox("NIS",cbg,false);
      p.add(m_nis);

      m_panel.add(p,m_gbc);
      m_gbc.gridy++;
      
      // Extra row steps add space. The top inset is 10 above the address label and is then reset
      // to 0 so the address panel sits directly beneath it.
      m_gbc.gridy++;
      m_gbc.insets.top = 10;
      m_component = new Label("Enter the Name Server's Address: ");
      m_panel.add(m_component,m_gbc);

      m_gbc.gridy++;
      m_gbc.gridy++;
      m_gbc.insets.top = 0;
      m_ippanel = new LEIPPanel(m_model.get(LEPMWizardModel.NAMESERVER));
      m_panel.add(m_ippanel,m_gbc);
      
      m_gbc.gridy++;

      //Now we check to see if we have an initial value to display
      if( m_model.get(LEPMWizardModel.NAMESERVICE).equals("nis") ) {
         // Reached only when NAMESERVICE equals "nis"; any other value leaves the DNS default
         // selected.
         m_nis.setState(true);
         m_dns.setState(false);
      }

      return m_panel;
   }

   public boolean processPanelData() {
      m_problem = null;
      // Stores whatever address the panel reports, without checking it.
      m_model.set(LEPMWizardModel.NAMESERVER,m_ippanel.getAddress());
      if(m_dns.getState()) {
         m_model.set(LEPMWizardModel.NAMESERVICE,"dns");
      } else {
         m_model.set(LEPMWizardModel.NAMESERVICE,"nis");
      }
      return true;
   }
}
