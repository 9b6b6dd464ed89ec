/*
 * Adds one login user to the PortMaster held in the shared model, reporting progress and the
 * outcome to the wizard client. run announces the start and calls configure. configure finds the
 * PortMaster and its user table, rejects a name already in use, and builds the new user with host
 * and service settings. It then sends each resulting change request to the PortMaster in order.
 */
import com.pelsalio.ra.nms.model.LEConfig;
import com.pelsalio.ra.nms.model.LELoginUser;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.model.LEUsers;
import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.util.LEStatusManager;
import com.pelsalio.ra.nms.util.LEThreadStatus;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardAction;
import com.pelsalio.ra.nms.wizard.LEWizardActionClient;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

public class CWUserAction extends LEWizardAction {

  public
  CWUserAction(LEWizardDataModel model, LEWizardActionClient client)
  {
    super(model, client);
    // The thread is created with this object as its Runnable, so starting it runs run().
    m_thread = new Thread(this);
  }

  public void
  run()
  {
    m_client.actionStart(this, "Configuring user. ");
    configure();
  }

  void
  configure()
  {
    LEStatusManager
        statusMgr = (LEStatusManager) m_model.getObject(LEPMWizardModel.STATUS_MANAGER);
    LEPortMaster
        pm = (LEPortMaster) m_model.getObject(LEPMWizardModel.PORTMASTER);
    if (pm == null) {
      m_client.actionDone(this, "Could not find PortMaster",
                          LEWizardActionClient.STATUS_EXIT_FAILURE);
      return;
    }
    LEUsers
        users = (LEUsers) pm.get("1835008");
    if (users == null) {
      m_client.actionDone(this, "Could not get user information",
                          LEWizardActionClient.STATUS_EXIT_FAILURE);
      return;
    }
    String
        username = m_model.get(CWDataModel.USER_NAME);
    //check users to see if the user already exists
    if (users.getUser(username) != null) {
      StringBuffer
          sb = new StringBuffer();
      sb.append("A user with the name ");
      sb.append(username);
      sb.append(" already exists!");
      // A duplicate name ends with STATUS_FAILED, unlike the STATUS_EXIT_FAILURE used when the
      // PortMaster or its user data is missing.
      m_client.actionDone(this, sb.toString(), LEWizardActionClient.STATUS_FAILED);
      return;
    }

    LEConfig
        loginUsers = (LEConfig) users.get("user");
    LEConfig
        loginUser = new LELoginUser(pm.getConnectionFacade(), username);
    loginUser.set("host", m_model.get(LEPMWizardModel.IPADDRESS));
    StringBuffer
        sb = new StringBuffer();
    sb.append(m_model.get(CWDataModel.SERVICE));
    sb.append('@');
    sb.append(m_model.get(CWDataModel.USER_PORT));
    // The service value joins service and user port with '@', so a port of 6002 gives the service
    // name followed by "@6002".
    loginUser.set("service", sb.toString());

    loginUsers.set(username, loginUser);

    LEVector
        changes = new LEVector();
    // getChanges fills the vector with the request strings that the loop below executes one by
    // one.
    loginUsers.getChanges(changes);
    int
        chgNum = changes.size();
    int
        usedPercent = 0;
    if (statusMgr != null) {
      usedPercent = statusMgr.getPercent();
    }
    int
        leftPercent = 100 - usedPercent;
    for (int i = 0 ; i < chgNum ; i++) {
      String
          req = (String) changes.elementAt(i);

      if (statusMgr != null) {
        if (((i%5)==0)) {
          // The remaining percentage is spread over the requests and updated on every fifth one;
          // with 40 used and 10 requests, request 0 sets 40 and request 5 sets 40 + 60*5/10 = 70.
          // With no requests the loop never runs, so chgNum is never a divisor.
          statusMgr.setStatus((usedPercent + ((leftPercent * i)/chgNum)));
        }
        statusMgr.setStatus(req);
      }
      pm.execute(req);

    }

    m_client.actionDone(this, LEThreadStatus.NO_MESSAGE, LEWizardActionClient.STATUS_GOOD);
  }
}
