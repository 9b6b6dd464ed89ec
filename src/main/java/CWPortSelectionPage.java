/*
 * Lets the user configure all ports or a range of ports. There is an "All Ports" / "Port Range"
 * radio pair and two Choice lists holding S0 up to S(PORT_NUM-1), enabled only while the range is
 * selected. processPanelData writes the result to the model as START_PORT and END_PORT indices,
 * plus MAX_USERS for a range, and CWPortAction reads these to pick ports.
 */
import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.PropertyResourceBundle;

public class CWPortSelectionPage
    extends LEWizardDataPage implements ItemListener {

    private static final int MAX_PORT = 65535;

    private final static String INSTRUCTION_TAG = "PORTSELECT_INST";
    private final static String HELP_TAG = "Port_Selection";
    private final static String TITLE_TAG = "PORTSELECT_TITLE";
    private static final String IMAGE_TAG = "DEFAULT_IMAGE";

    /**
     * A Choice's selected index equals the port number, because fillChoice adds S0 at index 0.
     */
    Choice m_start;
    Choice m_end;
    Checkbox m_all;

    public CWPortSelectionPage(LEWizardDataModel model) {
        super(model);
        setTitle(m_resource.getString(TITLE_TAG));
        setImage(m_resource.getString(IMAGE_TAG));
        setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
        setHelpTag(HELP_TAG);
    }

    /**
     * This initializer runs after super(model) returns and before the constructor body, so the
     * constructor can already call getString on it. It depends on super(model) having set m_model.
     */
    PropertyResourceBundle m_resource =
        (PropertyResourceBundle)m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);

    /**
     *  create a panel for selecting which ports to configure
     */
    public Panel createPanel() {
        super.createPanel();

        //add prompt
        m_component = new Label("Select which ports to configure:");
        m_panel.add(m_component, m_gbc);
        m_gbc.gridy++;
        m_gbc.gridy++; //add extra line

        // Add "All Ports"
        CheckboxGroup cbg = new CheckboxGroup();
        // The group makes the two boxes exclusive, and All Ports starts selected.
        m_all = new Checkbox("All Ports", true, cbg);
        m_all.addItemListener(this);
        m_panel.add(m_all, m_gbc);
        m_gbc.gridy++;

        // Add port range option
        Checkbox custom = new Checkbox("Port Range", false, cbg);
        custom.addItemListener(this);
        m_panel.add(custom, m_gbc);
        m_gbc.gridy++;

        // Add starting port
        Container c1 = new Panel();
        c1.add(new Label("Starting Port"));
        m_start = new Choice();
        fillChoice(m_start);
        c1.add(m_start);
        m_panel.add(c1, m_gbc);
        m_gbc.gridy++;
        // Both choices start disabled to match the initial All Ports state.
        m_start.setEnabled(false);

        // Add ending port
        Container c2 = new Panel();
        c2.add(new Label("Ending Port"));
        m_end = new Choice();
        fillChoice(m_end);
        // The end choice defaults to the last port, so picking Port Range without changing
        // anything still covers every port.
        m_end.select(m_end.getItemCount() - 1);
        c2.add(m_end);
        m_panel.add(c2, m_gbc);
        m_end.setEnabled(false);

        return m_panel;
    }

    /**
     * Reversed selections are swapped so START_PORT is never greater than END_PORT. MAX_USERS is
     * set only for a custom range, one user a port: for S2 to S5 it is 5 - 2 + 1 = 4.
     */
    public boolean processPanelData() {
        m_problem = null;
        // PORT_NUM must parse as an int. With 8 ports, All Ports stores START_PORT 0 and END_PORT
        // 7.
        int total = Integer.parseInt(m_model.get(CWDataModel.PORT_NUM));

        if (m_all.getState()) {
            m_model.set(CWDataModel.START_PORT, "0");
            m_model.set(CWDataModel.END_PORT, Integer.toString(total - 1));
        } else {
            int first = m_start.getSelectedIndex();
            int last = m_end.getSelectedIndex();
            if (first <= last) {
                m_model.set(CWDataModel.START_PORT, Integer.toString(first));
                m_model.set(CWDataModel.END_PORT, Integer.toString(last));
                m_model.set(CWDataModel.MAX_USERS,
                            Integer.toString(last - first + 1));
            } else {
                m_model.set(CWDataModel.START_PORT, Integer.toString(last));
                m_model.set(CWDataModel.END_PORT, Integer.toString(first));
                m_model.set(CWDataModel.MAX_USERS,
                            Integer.toString(first - last + 1));
            }
        }
        return true;
    }

    /**
     * Handles the state changes for the checkboxes.
     *
     */
    public void itemStateChanged(ItemEvent e) {
        // Either checkbox's event sets the enabled state from m_all alone, so both listeners give
        // the same result.
        m_start.setEnabled(!m_all.getState());
        m_end.setEnabled(!m_all.getState());
    }

    /**
     * Fills in the port choices.
     *
     * @param c The Choice control to fill
     *
     */
    void fillChoice(Choice c) {
        // Item count comes from PORT_NUM; a count of zero leaves the choice empty.
        int count = Integer.parseInt(m_model.get(CWDataModel.PORT_NUM));
        for (int num = 0; num < count; num++) {
            c.addItem("S" + num);
        }
    }
}
