/*
 * Builds the wizard's final read-only page, a grid of label pairs showing the address, port range,
 * service and flow settings from the shared model, followed by rows for each user model stored
 * under consecutive keys from CWDataModel.USER_START. The constructor leaves m_panel null, so
 * getPanel builds the panel through createPanel on first display. On each later display getPanel
 * rebuilds the grid from the model, so changes made on earlier pages show up. fillSummary fills
 * m_summary, which is then wrapped in an LECompGrid inside a scroll panel.
 */
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.ui.LEBorderPanel;
import com.pelsalio.ra.nms.ui.LECompGrid;
import com.pelsalio.ra.nms.ui.LEFont;
import com.pelsalio.ra.nms.ui.LEScrollPanel;
import com.pelsalio.ra.nms.ui.LEScrollablePanel;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;

/**
 * Final wizard panel displays Configuration results.
 */
public class CWSummaryPage extends LEWizardDataPage {

  private static final String INSTRUCTION_TAG = "SUMMARY_INST";
  private static final String HELP_TAG = "Summary";
  private static final String TITLE_TAG = "SUMMARY_TITLE";
  private static final String IMAGE_TAG = "DEFAULT_IMAGE";

  static final int MIN_NUM_CONFIG_ENTRIES = 50;
  int 
      m_numRows;
  LECompGrid m_summaryGrid;
  Component m_summary[][];
  LEScrollablePanel m_scrollablePanel;
  LEScrollPanel m_scrollPanel;
  Hashtable 
      m_template_sel;
  LEVector 
      m_template_keys;
  boolean m_template;

  /**
   * Constructs a WizardDataPage with a particular model.
   *
   * @param model {@link LEWizardDataModel}
   */
  public CWSummaryPage(LEWizardDataModel model)
  {
    super(model);
    setTitle(m_resource.getString(TITLE_TAG));
    setImage(m_resource.getString(IMAGE_TAG));
    setResourceInstructions(m_resource.getString(INSTRUCTION_TAG));
    setHelpTag(HELP_TAG);
    m_template_sel = new Hashtable();
    m_template_keys = new LEVector();

    //will force page to create it's panel first time it is displayed
    m_panel = null;
  }

  /**
   * Field initializers run after the superclass constructor returns and before the rest of this
   * constructor, so the bundle comes from the m_model set by super(model) and is ready for the
   * title and image lookups.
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
    BorderLayout
        layout = new BorderLayout();
    LEBorderPanel
        panel = new LEBorderPanel(2);
    panel.setInsets(4,8,4,4);
    panel.setLayout(layout);
    updateSummary();
    // updateSummary must run first because it creates m_summaryGrid, which the scrollable panel
    // wraps.
    m_scrollablePanel = new LEScrollablePanel(m_summaryGrid, true, false);
    m_component =m_scrollPanel  = new LEScrollPanel(m_scrollablePanel);
    panel.add("Center", m_component);
    return panel;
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
    return true;
  }

  public void updateSummary()
  {
    fillSummary();
    m_summaryGrid = new LECompGrid(m_summary, 0);
  }

  public Panel getPanel()
  {
    Panel
        panel = m_panel;
    if (m_panel == null) {
      m_panel = panel = createPanel();
    } else {
      // The same container is reused: its old contents are cleared and replaced with a grid built
      // from current model values.
      m_panel.removeAll();

      fillSummary();
      m_summaryGrid = new LECompGrid(m_summary, 0);
      m_scrollablePanel = new LEScrollablePanel(m_summaryGrid, true, false);
      m_component =m_scrollPanel  = new LEScrollPanel(m_scrollablePanel);
      m_panel.add("Center", m_component);
    }
    return panel;
  }

  private void fillSummary()
  {
    int
        i = 0;
    // NUM_USERS must hold an integer; Integer.parseInt throws NumberFormatException otherwise,
    // including when the value is null.
    int
        numUsers = Integer.parseInt(m_model.get(CWDataModel.NUM_USERS));
    LEPortMaster
        pm = (LEPortMaster) m_model.getObject(LEPMWizardModel.PORTMASTER);

    // Rows are sized as 50 plus three per user, while only six fixed rows and two per user are
    // filled; with 2 users the array has 56 rows, 10 are set and the rest stay null.
    m_numRows = MIN_NUM_CONFIG_ENTRIES;
    m_numRows += (3 * numUsers);
    m_summary = new Component[m_numRows][3];

    m_summary[i][0] = new Label("Internet Address");
    m_summary[i][1] = new Label(m_model.get(LEPMWizardModel.IPADDRESS));
    i++;

    m_summary[i][0] = new Label("Starting TCP Port:");
    m_summary[i][1] = new Label(m_model.get(CWDataModel.BASE_PORT));
    i++;

    m_summary[i][0] = new Label("Starting Port:");
    // The start and end ports are shown with an "S" prefix, so a START_PORT of 1 appears as S1.
    m_summary[i][1] = 
    new Label((new StringBuffer("S")).append(m_model.get(CWDataModel.START_PORT)).toString());
    i++;

    m_summary[i][0] = new Label("Ending Port:");
    m_summary[i][1] = 
    new Label((new StringBuffer("S")).append(m_model.get(CWDataModel.END_PORT)).toString());
    i++;

    m_summary[i][0] = new Label("Service:");
    m_summary[i][1] = new Label(m_model.get(CWDataModel.SERVICE));
    i++;

    m_summary[i][0] = new Label("Flow Control:");
    m_summary[i][1] = new Label(m_model.get(CWDataModel.FLOW));
    i++;

    for (int index = 0 ; index < numUsers ; index++) {
      // These are the same keys CWUserModelPager.createNewUser stores user models under, so index
      // 0 reads the first user's model.
      Integer key = 
      new Integer(CWDataModel.USER_START.intValue()+index);
      LEWizardDataModel 
          userModel = 
          (LEWizardDataModel) m_model.getObject(key);
      // fillUserSummary returns the next free row
      i = fillUserSummary(userModel, i);
    }
  }  

  /**
   * Writes a bold name row and a row joining the user's service and port with a space, then
   * returns i advanced by two; the first user starts at row 6 and returns 8.
   */
  private int fillUserSummary(LEWizardDataModel m, int i)
  {
    m_summary[i][0] = new Label("User name");
    m_summary[i][0].setFont(LEFont.getBoldFont());
    m_summary[i][1] = new Label(m.get(CWDataModel.USER_NAME));
    m_summary[i][1].setFont(LEFont.getBoldFont());
    i++;
    m_summary[i][0] = new Label("Service");
    StringBuffer
        sb = new StringBuffer();
    sb.append(m.get(CWDataModel.SERVICE));
    sb.append(" ");
    sb.append(m.get(CWDataModel.USER_PORT));
    m_summary[i][1] = new Label(sb.toString());
    i++;
    return i;
  }
}
