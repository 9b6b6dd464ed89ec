import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Panel;
import java.util.PropertyResourceBundle;

/**
 * Welcome page of the wizard.
 */
public class CWWelcomePage extends LEWizardDataPage {

  private static final String INSTRUCTION_TAG = "WELCOME_INST";
  private static final String HELP_TAG = "Welcome";
  private static final String TITLE_TAG = "WELCOME_TITLE";
  private static final String IMAGE_TAG = "DEFAULT_IMAGE";

  /**
   * Constructs a WizardDataPage with a particular model.
   *
   * @param model {@link LEWizardDataModel}
   */
  public CWWelcomePage(LEWizardDataModel model)
  {
    super(model);
    setTitle(m_resource.getString(TITLE_TAG));
    setImage(m_resource.getString(IMAGE_TAG));
    setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
    setHelpTag(HELP_TAG);
  }

  /**
   * Field initializer runs after super(model) and before the constructor body, which reads it.
   */
  PropertyResourceBundle m_resource = 
  (PropertyResourceBundle) 
  m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);


  /**
   * Assembles the <code>Panel</code> for this <code>WizardDataPage</code>.
   *
   * @return <code>Panel</code> The panel being created.
   */
  public Panel createPanel()
  {
    // Only the base page content; no fields are added.
    super.createPanel();

    return m_panel;
  }

  /**
   * Process Panel Data entered whenever user hits the <code>NEXT</code> button
   * on the <code>LEWizard</code>.
   *
   * @return <code>boolean</code> true if successful, false otherwise.
   */
  public boolean processPanelData()
  {
    // Nothing to check, so Next is always allowed.
    return true;
  }
}
