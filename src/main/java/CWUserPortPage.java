/*
 * Wizard page where one user picks a port from a list built from the model's service name,
 * BASE_PORT and PORT_NUM values. fillChoice lists PORT_NUM entries counting up from BASE_PORT.
 * processPanelData turns the chosen position back into a port number stored as USER_PORT, so list
 * order must match that offset arithmetic.
 */
import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Label;
import java.awt.Panel;
import java.util.PropertyResourceBundle;

/**
 * Panel lets the user choose the port for a user.
 */
public class CWUserPortPage extends LEWizardDataPage {

  private static final String INSTRUCTION_TAG = "USERPORT_INST";
  private static final String HELP_TAG = "User_Port";
  private static final String TITLE_TAG = "USERPORT_TITLE";
  private static final String IMAGE_TAG = "DEFAULT_IMAGE";

  Choice m_start;
  Choice m_end;
  Checkbox m_all;

  /** 
   * Constructor
   *
   * @param model LEWizardDataModel
   */
  public CWUserPortPage(LEWizardDataModel model)
  {
    super(model);
    setTitle(m_resource.getString(TITLE_TAG));
    setImage(m_resource.getString(IMAGE_TAG));
    setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
    setHelpTag(HELP_TAG);
  }

  /**
   * This initializer runs after super(model) returns and before the constructor body, so the
   * bundle is ready for the title lookups.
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
    // Called first so that m_panel and m_gbc are ready for the add below.
    super.createPanel();
    Container
        dataPanel = new Panel();
    dataPanel.add(new Label("Select the port for this user:"));
    m_start = new Choice();
    fillChoice(m_start);
    dataPanel.add(m_start);
    m_panel.add(dataPanel, m_gbc);
    m_gbc.gridy++;

    m_start.setEnabled(true);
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
    m_problem = null;
    int
        portIndex = m_start.getSelectedIndex();
    int
        basePort = Integer.parseInt(m_model.get(CWDataModel.BASE_PORT));
    // With BASE_PORT 6000 and the third entry chosen (index 2), USER_PORT becomes "6002", matching
    // the label fillChoice built for that position.
    m_model.set(CWDataModel.USER_PORT, Integer.toString((basePort+portIndex)));
    return true;
  }

  void fillChoice(Choice c)
  {
    String
        service = m_model.get(CWDataModel.SERVICE);
    String
        base_port = m_model.get(CWDataModel.BASE_PORT);
    int
        portnum = Integer.parseInt(m_model.get(CWDataModel.PORT_NUM));
    int
        basePort = Integer.parseInt(base_port);
    for (int i = 0 ; i < portnum ; i++) {
      String
          port = Integer.toString((basePort+i));
      c.addItem((new StringBuffer(String.valueOf(service))).append(" ").append(port).toString());
    }
  }
}
