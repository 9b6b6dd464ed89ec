import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.ui.LETextField;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

/**
 * Let's the user specify the name of a user.
 */
public class CWNamePage extends LEWizardDataPage
{

  /** No name error string */
  public static final String NO_NAME = "You need to specify a name for the user!";

  // Internationalization keys.
  private static final String INSTRUCTION_TAG = "NAME_INST";
  private static final String HELP_TAG = "User_Name";
  private static final String TITLE_TAG = "NAME_TITLE";
  private static final String IMAGE_TAG = "DEFAULT_IMAGE";

  // Members
  LETextField m_name;
  static LEVector s_template_keys;

  // Constructors

  /**
   * Creates the page.
   */
  public CWNamePage(LEWizardDataModel model)
    {
      super(model);
      setTitle(m_resource.getString(TITLE_TAG));
      setImage(m_resource.getString(IMAGE_TAG));
      setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
      setHelpTag(HELP_TAG);
    }

  /**
   * This runs as a field initializer between super(model) and the constructor body, so m_resource
   * is set before the first getString call.
   */
  PropertyResourceBundle m_resource = (PropertyResourceBundle) m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);

  /**
   * Creates the panel.
   */
  public Panel createPanel()
    {
      super.createPanel();

      m_component = new Label("Enter the user name: ");
      // gridy is not incremented here, so the label and the text field share one row.
      m_panel.add(m_component, m_gbc);

      m_name = new LETextField(15);
      m_name.setText(m_model.get(CWDataModel.USER_NAME));
      m_panel.add(m_name, m_gbc);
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

      String name = m_name.getText();

      // Only an exactly empty string is rejected. Spaces are not trimmed, so a blank-looking name
      // such as " " is accepted.
      if (name.equals(""))
        {
	  // On failure USER_NAME is left unchanged, and m_problem carries the message shown to the
	  // user.
	  m_problem = NO_NAME;
	  return false;
        }

      m_model.set(CWDataModel.USER_NAME, name);

      return true;
    }
  /**
   * Vector of keys to determine whether or not
   * this page is used by the interation scheme.
   */
  public static LEVector GetTemplateKeys()
    {
      // The vector is built lazily, once, and shared by every instance and caller. The check is
      // not synchronized. The only key is "add user".
      if (s_template_keys == null)
        {
	  s_template_keys = new LEVector();
	  s_template_keys.add("add user");
	}

      return s_template_keys;
    }
}
