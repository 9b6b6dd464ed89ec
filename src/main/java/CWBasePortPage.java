import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

/**
 * Let's the user specify the base TCP port for the ports.
 */
public class CWBasePortPage extends LEWizardDataPage
{

  /** Highest valid port number */
  private static final int MAX_PORT = 65535;

  // Internationalization keys.
  private static final String INSTRUCTION_TAG = "BASEPORT_INST";
  private static final String HELP_TAG = "Base_TCP_Port";
  private static final String TITLE_TAG = "BASEPORT_TITLE";
  private static final String IMAGE_TAG = "DEFAULT_IMAGE";

  // Members
  Checkbox m_unsecure;
  Checkbox m_secure;

  static LEVector s_template_keys;

  // Constructors

  /**
   * Creates the page.
   */
  public CWBasePortPage(LEWizardDataModel model)
    {
      super(model);
      setTitle(m_resource.getString(TITLE_TAG));
      setImage(m_resource.getString(IMAGE_TAG));
      setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
      setHelpTag(HELP_TAG);
    }

  /**
   * This field initializer runs after super(model) returns but before the constructor body. So
   * m_model is already set here, and m_resource is ready before setTitle uses it.
   */
  PropertyResourceBundle m_resource = (PropertyResourceBundle) m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);

  /**
   * Creates the panel.
   */
  public Panel createPanel()
    {
      super.createPanel();

        m_component = new Label("Select the starting TCP port number:");
	m_panel.add(m_component, m_gbc);
	// The second increment leaves an empty grid row between the prompt and the choices.
	m_gbc.gridy++;

        m_gbc.gridy++;
	CheckboxGroup cbg = new CheckboxGroup();

        // Unsecure is preselected, which matches the "6000" default that CWDataModel sets for
        // BASE_PORT.
        m_unsecure = new Checkbox("6000 (Unsecure)", true, cbg);
	m_panel.add(m_unsecure, m_gbc);
	m_gbc.gridy++;

        m_secure = new Checkbox("10000 (Secure)", false, cbg);
	m_panel.add(m_secure, m_gbc);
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

      // The two boxes share one CheckboxGroup, so BASE_PORT is always the string "6000" or
      // "10000". Nothing can fail here, so this page always returns true.
      if (m_unsecure.getState())
        m_model.set(CWDataModel.BASE_PORT, "6000");
      else
        m_model.set(CWDataModel.BASE_PORT, "10000");

      return true;
    }
}
