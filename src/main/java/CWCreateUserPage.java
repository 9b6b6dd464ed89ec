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
 * Asks the user whether users should be created.
 */
public class CWCreateUserPage extends LEWizardDataPage
{

  // Internationalization keys.
  private static final String INSTRUCTION_TAG = "CREATEUSER_INST";
  private static final String HELP_TAG = "";
  private static final String TITLE_TAG = "CREATEUSER_TITLE";
  private static final String IMAGE_TAG = "DEFAULT_IMAGE";

  // Members
  Checkbox m_on;
  Checkbox m_off;

  static LEVector s_template_keys;

  // Constructors

  /**
   * Creates the page.
   */
  public CWCreateUserPage(LEWizardDataModel model)
    {
      super(model);
      setTitle(m_resource.getString(TITLE_TAG));
      setImage(m_resource.getString(IMAGE_TAG));
      setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
      setHelpTag(HELP_TAG);
    }

  /**
   * As a field initializer this runs after the superclass constructor and before the body. That
   * order gives the setTitle and setImage calls a loaded bundle.
   */
  PropertyResourceBundle m_resource = (PropertyResourceBundle) m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);

  /**
   * Creates the panel.
   */
  public Panel createPanel()
    {
      super.createPanel();

        m_component = new Label("Do you want to create users?");
	m_panel.add(m_component, m_gbc);
	m_gbc.gridy++;

        // The repeated increment leaves a blank row between the question and the Yes/No boxes.
        m_gbc.gridy++;
	CheckboxGroup cbg = new CheckboxGroup();

        m_on = new Checkbox("Yes", false, cbg);
	m_panel.add(m_on, m_gbc);
	m_gbc.gridy++;

        // "No" is preselected, so leaving the page untouched stores "off".
        m_off = new Checkbox("No", true, cbg);
	m_panel.add(m_off, m_gbc);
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

      // ANOTHER is stored as the string "on" or "off", not as a Boolean. The radio group
      // guarantees exactly one of them.
      if (m_on.getState())
        m_model.set(LEPMWizardModel.ANOTHER, "on");
      else
        m_model.set(LEPMWizardModel.ANOTHER, "off");

      return true;
    }
}
