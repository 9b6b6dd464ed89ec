package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.ui.LEActionDialog;
import com.pelsalio.ra.nms.ui.LEConfirmClient;
import com.pelsalio.ra.nms.ui.LEIPPanel;
import com.pelsalio.ra.nms.ui.LENetmaskPanel;
import com.pelsalio.ra.nms.ui.LEStatusBar;
import com.pelsalio.ra.nms.ui.LETextField;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;

/**
   * Page to get the Internet address and netmask of the PortMaster.
   */

public class LEIPDataPage extends LEWizardDataPage 
								  implements LEConfirmClient
{
	public static final String IP_DONE = "SetupIPDone";
	static final int MAX_CONNECT_ATTEMPTS = 30;

	static final String INC_IPADDRESS 
	 	= "The Internet address is incomplete.";
	static final String BAD_IPADDRESS 
	 	= "The Internet address is invalid.";
	static final String BAD_NETMASK 
	 	= "The netmask is invalid.";
	static final String INC_NETMASK 
	 	= "The netmask is incomplete";
	static final String BAD_MACADDRESS
		= "The MAC address has a bad format.  Use ##:##:## .";

	static final String BAD_PASSWORD_MSG = 
		"You entered a wrong password for this device.";
	static final String UNKNOWN_PROBLEM = 
		"An unknown problem has occurred, please restart the wizard.";
	static final String SUCCESS = "Successful Connection.";

	// Vendor prefix placed in front of the entered MAC address
	static final String VENDOR_CODE = "00:c0:05:";

	private static final String INSTRUCTION_TAG = "IPDATA_BASIC_INST";
	private static final String ADV_INSTRUCTION_TAG = "IPDATA_ADVANCED_INST";
	private static final String HELP_TAG = "Internet_Address";
	private static final String TITLE_TAG = "IPDATA_TITLE";
	private static final String IMAGE_TAG = "DEFAULT_IMAGE";

	Label m_infoText;

	LEIPPanel m_ippanel;
	LENetmaskPanel m_maskpanel;
	boolean m_connected;
	LEActionDialog m_connectDlg;
	LEStatusBar m_status;

	/**
	 * Indicates whether the dialog was canceled during processPanelData().
	 */
	boolean m_canceled = false;


	LETextField m_macaddr;
	Label m_maclabel;
	Label m_livlabel;

	Panel m_macPanel;
	String m_basicInst;
	String m_advInst;

	static LEVector s_template_keys = null;



	public LEIPDataPage(LEWizardDataModel model)
	{
	 	super(model);

	 	setTitle(m_resource.getString(TITLE_TAG));
	 	setImage(m_resource.getString(IMAGE_TAG));
	 	setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));

	 	// Keeps the resource instructions so getPanel can switch back to them when the level
	 	// changes from Advanced to basic.
	 	m_basicInst = m_instructions;
	 	m_advInst = m_resource.getString(ADV_INSTRUCTION_TAG);

	 	setHelpTag(HELP_TAG);
	 
	 	m_infoText = null;
	 	m_connected = false;

	 	if (m_model.get(LEPMWizardModel.IPADDRESS) == null) 
			m_model.set(LEPMWizardModel.IPADDRESS, "");
	 	if (m_model.get(LEPMWizardModel.NETMASK) == null) 
		    m_model.set(LEPMWizardModel.NETMASK, "255.255.255.0");
	 	if (m_model.get(LEPMWizardModel.MAC_ADDRESS) == null) 
			m_model.set(LEPMWizardModel.MAC_ADDRESS, "");
	}

	PropertyResourceBundle m_resource 
		= (PropertyResourceBundle)m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);
	Thread m_thread;
	 
	 
	public Panel createPanel()
	{
		super.createPanel();
		 


		String instr = "Enter the Internet (IP) address: ";
		m_component = m_infoText = new Label(instr);
		 
		m_panel.add(m_component, m_gbc);
		m_gbc.gridy++;
			 
		m_gbc.gridy++;
		m_component = m_ippanel = new LEIPPanel(m_model.get(LEPMWizardModel.IPADDRESS));

		m_panel.add(m_component, m_gbc);
		m_gbc.gridy++;
		m_gbc.insets.top = 20;
			 
		instr = "Enter the netmask:";
		m_component = new Label(instr);
		m_panel.add(m_component, m_gbc);
			 
		m_gbc.insets.top = 0;
		m_gbc.gridy++;
		m_gbc.gridy++;
			 
		m_component = m_maskpanel = new LENetmaskPanel(m_model.get(LEPMWizardModel.NETMASK));
		m_panel.add(m_component, m_gbc);

		m_gbc.gridy++;
		m_gbc.insets.top = 20;

		return m_panel;
	}



			/**
			 * Called on every visit. The panel is built once, and the MAC panel is then added or
			 * removed to match the current wizard level. WIZARD_LEVEL must be set, or equals()
			 * throws NullPointerException.
			 */
			public Panel getPanel()
	{
	 	Panel panel = m_panel;
	 	String wlevel = m_model.get(LEPMWizardModel.WIZARD_LEVEL);

	 	// Since this panel will be called multiple times by multiple windows,
		// ensure that panel initialization happens only once.
		if (m_panel == null) {
			m_panel = panel = createPanel();
			m_panel.setLayout(m_gbl);
		}
	 	 
	 	if (wlevel.equals(LEPMWizardModel.ADVANCED)) {
            // The null check keeps the MAC panel from being added twice on repeated Advanced
            // visits.
            if (m_macPanel == null) {
				m_macPanel = createMacPanel();
				m_panel.add(m_macPanel, m_gbc);
			}

			m_instructions = m_advInst;
	 	} else {
			if (m_macPanel != null) {
				m_panel.remove(m_macPanel);
				// Cleared so the next Advanced visit builds a new MAC panel, and m_macaddr then
				// refers to the new field.
				m_macPanel = null;
			}
	 		m_instructions = m_basicInst;
		}

	 	return panel;
	}

	/**
	 * Also replaces the basic text, so getPanel keeps these instructions when it switches levels.
	 */
	public void setInstructions(String insts)
	{
		m_basicInst = insts;
		m_instructions = insts;
	}

	public boolean processPanelData()
	{
		m_problem = null;
	 	
	 	m_canceled = false;
	 	
		// check the incoming address
		if (m_ippanel.getAddress().equals("0.0.0.0")) {
			m_problem = INC_IPADDRESS;
			return false;
		}

		if (m_maskpanel.getNetmask().equals("0.0.0.0")) {
			m_problem = INC_NETMASK;
			return false;
		}

	 	// A stored address that differs from the entry drops the current connection and removes
	 	// the PortMaster, so the next step connects to the new address. The initial "" value also
	 	// takes this path; with no PortMaster object, only the flags are reset.
	 	if (!m_model.get(LEPMWizardModel.IPADDRESS).equals("0.0.0.0") &&
	 		!(m_ippanel.getAddress().equals(m_model.get(LEPMWizardModel.IPADDRESS)))) {

	 		m_model.set(LEPMWizardModel.CONNECTED, "off");
	 		LEPortMaster pm = 
	 			(LEPortMaster)m_model.getObject(LEPMWizardModel.PORTMASTER);
	 		if (pm != null)
	 			pm.disconnect();

	 		m_model.removeObject(LEPMWizardModel.PORTMASTER);
	 		m_connected = false;

	 	}
	 	 
	 	if (m_connected) {
	 		m_model.set(LEPMWizardModel.CONNECTED, "on");
	 		return true;
	 	}

			m_model.set(LEPMWizardModel.IPADDRESS, 
						m_ippanel.getAddress());

			m_model.set(LEPMWizardModel.NETMASK, 
						m_maskpanel.getNetmask());

	 	// In Advanced mode m_macaddr exists only because getPanel built the MAC panel at this
	 	// level.
	 	if (m_model.get(LEPMWizardModel.WIZARD_LEVEL).equals(LEPMWizardModel.ADVANCED)) {
 			if (!processMacAddress(m_macaddr.getText())) {
 				m_problem = BAD_MACADDRESS;
 				return false;
 			} 		
	 	} else {
			m_model.set(LEPMWizardModel.MAC_ADDRESS, "");	
 	 	}

	 	m_model.set(LEPMWizardModel.CONNECTED, "on");
	 	return true;
	}



	public void confirmAction(String password, Object closure)
	{
	}


	public void cancelAction(Object closure)
	{
	}


	public static LEVector GetTemplateKeys()
	{
		if (s_template_keys == null) {
			s_template_keys = new LEVector();
			s_template_keys.add("ether0 address");
			s_template_keys.add("ether0 netmask");
		}
		return s_template_keys;
	}


	/**
	 * Two rows: the prompt, then the fixed vendor prefix followed by an eight-column field for the
	 * last three bytes.
	 */
	private Panel createMacPanel()
	{
		Panel mac_panel = new Panel(new GridLayout(2, 1, 0, 0));
		m_maclabel = new Label("Optionally, enter the MAC address of your PortMaster");
		mac_panel.add(m_maclabel);

		Panel addressPanel = new Panel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		m_livlabel 	 = new Label(VENDOR_CODE);
		addressPanel.add(m_livlabel);

		m_macaddr = new LETextField(8);
		addressPanel.add(m_macaddr);

		mac_panel.add(addressPanel);
		return mac_panel;
	}


	// Normalizes the entered MAC address suffix and stores it with the
	// vendor prefix; returns false if the format is bad.
	private boolean processMacAddress(String mac)
	{
		// Accepts three groups separated by ':' or '-', with dashes turned into colons, or six
		// characters with no separator, in lower case either way (the BootP server compares lower
		// case). For example, "A1b2C3" becomes "a1:b2:c3" and is stored as "00:c0:05:a1:b2:c3".
		if (!mac.equals("")) {
			int groupCount = new StringTokenizer(mac, ":-").countTokens();
			if (groupCount == 3 && mac.length() == 8) {
				mac = mac.replace('-', ':').toLowerCase();
			}
			else if (groupCount == 1) {
				if (mac.length() == 6) {
					char[] chars = mac.toCharArray();
					StringBuffer buf = new StringBuffer();
					for (int i=0; i< 6; i++) {
						char c = chars[i];
						if (Character.isDigit(c)) {
							buf.append(c);
						}
						else if (Character.isLetter(c)) {
							buf.append(Character.toLowerCase(c));
						}
						else {
							return false;
						}

						// A colon goes after the second and fourth characters, giving the form
						// "##:##:##".
						if ((i == 1) || (i == 3))
							buf.append(':');
					}
					mac = buf.toString();
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}

			// Check the result: eight characters with a separator only at 2 and 5, so each of the
			// three groups has two hex digits.
			int i, len = mac.length();
			// Character.getNumericValue gives 10 to 35 for the letters a to z, so 'g' is 16.
			// Letters a to f (10 to 15), in either case, pass; g to z and punctuation (-1) are
			// rejected.
			int g_val = Character.getNumericValue('g');
			char[] chars = mac.toCharArray();
			char c;
			for (i=0; i< len; i++) {
				c = chars[i];
				if ((i != 2) && (i != 5)) {
					if (!Character.isDigit(c))
						if (Character.getNumericValue(c) >= g_val || Character.getNumericValue(c) < 10) {
							return false;
						}
				}
			}
			mac = VENDOR_CODE + mac;
			m_model.set(LEPMWizardModel.MAC_ADDRESS, mac);
		}
		else {
			// An empty entry clears the MAC address.
			m_model.set(LEPMWizardModel.MAC_ADDRESS, "");	
		}
		return true;
	}


}
