import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

/**
 * Let's the user specify the flow control for the ports.
 */
public class CWFlowPage extends LEWizardDataPage
{

  /** Highest valid port number */
  private static final int MAX_PORT = 65535;

  // Internationalization keys.
  private static final String INSTRUCTION_TAG = "FLOW_INST";
  private static final String HELP_TAG = "Flow_Control";
  private static final String TITLE_TAG = "FLOW_TITLE";
  private static final String IMAGE_TAG = "DEFAULT_IMAGE";

  // Members
  Checkbox m_rts;
  Checkbox m_xon;

  // Constructors

  /**
   * Creates the page.
   */
  public CWFlowPage(LEWizardDataModel model)
    {
      super(model);
      setTitle(m_resource.getString(TITLE_TAG));
      setImage(m_resource.getString(IMAGE_TAG));
      setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
      setHelpTag(HELP_TAG);
    }

  /**
   * A field initializer runs before the constructor body, so the bundle is loaded before the title
   * and image lookups.
   */
  PropertyResourceBundle m_resource = (PropertyResourceBundle) m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);

  /**
   * Creates the panel.
   */
  public Panel createPanel()
    {
      super.createPanel();

        m_component = new Label("Select the flow control:");
	m_panel.add(m_component, m_gbc);
	m_gbc.gridy++;

        // The doubled increment leaves one empty row between the label and the choices.
        m_gbc.gridy++;
	CheckboxGroup cbg = new CheckboxGroup();

        // RTS/CTS is the preselected choice.
        m_rts = new Checkbox("RTS/CTS", true, cbg);
	m_panel.add(m_rts, m_gbc);
	m_gbc.gridy++;

        m_xon = new Checkbox("XON/XOFF", false, cbg);
	m_panel.add(m_xon, m_gbc);
	m_gbc.gridy++;

      return m_panel;
    }

  /**
   * Process the input from the user and check for
   * any errors.  Return true if no errors occurred.
   * If there is a problem, m_problem is set with
   * an appropriate error message.
   */
  public boolean processPanelData()
    {
      /* Reset any problems we had. */
      m_problem = null;

      // FLOW is stored as the lowercase string "rts/cts" or "xon/xoff". Exactly one box is always
      // checked, so no error is possible.
      if (m_rts.getState())
        m_model.set(CWDataModel.FLOW, "rts/cts");
      else
        m_model.set(CWDataModel.FLOW, "xon/xoff");

      return true;
    }
}
