/*
 * Asks which service type to use with three exclusive checkboxes, and processPanelData stores the
 * choice as "telnet", "rlogin" or "portmaster" under SERVICE. CWPortAction puts that string before
 * each port's number in the device service setting.
 */
import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

public class CWServicePage extends LEWizardDataPage {

    private static final int MAX_PORT = 65535;

    private final static String INSTRUCTION_TAG = "SERVICE_INST";
    private final static String HELP_TAG = "Service_Type";
    private final static String TITLE_TAG = "SERVICE_TITLE";
    private static final String IMAGE_TAG = "DEFAULT_IMAGE";

    Checkbox m_telnet;
    Checkbox m_rlogin;
    Checkbox m_portmaster;

    public CWServicePage(LEWizardDataModel model) {
        super(model);
        setTitle(m_resource.getString(TITLE_TAG));
        setImage(m_resource.getString(IMAGE_TAG));
        setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
        setHelpTag(HELP_TAG);
    }

    /**
     * This initializer runs after super(model) and before the constructor body, which already uses
     * it.
     */
    PropertyResourceBundle m_resource =
        (PropertyResourceBundle)m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);

    /**
     *  create a panel for selecting the type of service
     */
    public Panel createPanel() {
        super.createPanel();

        //add prompt
        m_component = new Label("Select the type of service:");
        m_panel.add(m_component, m_gbc);
        m_gbc.gridy++;
        m_gbc.gridy++; //add extra line

        // Add "checkboxes"
        CheckboxGroup cbg = new CheckboxGroup();
        // Telnet starts checked, so the group has a selection even if the user changes nothing.
        m_telnet = new Checkbox("Telnet", true, cbg);
        m_panel.add(m_telnet, m_gbc);
        m_gbc.gridy++;

        m_rlogin = new Checkbox("Rlogin", false, cbg);
        m_panel.add(m_rlogin, m_gbc);
        m_gbc.gridy++;

        m_portmaster = new Checkbox("PortMaster", false, cbg);
        m_panel.add(m_portmaster, m_gbc);
        m_gbc.gridy++;

        return m_panel;
    }

    public boolean processPanelData() {
        m_problem = null;

        // The final branch covers the third box; within this exclusive group it is reached only
        // when neither Telnet nor Rlogin is checked.
        if (m_telnet.getState()) {
            m_model.set(CWDataModel.SERVICE, "telnet");
        } else if (m_rlogin.getState()) {
            m_model.set(CWDataModel.SERVICE, "rlogin");
        } else {
            m_model.set(CWDataModel.SERVICE, "portmaster");
        }

        return true;
    }

}
