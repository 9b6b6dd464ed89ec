import com.pelsalio.ra.nms.pmwizard.LEEthernetAction;
import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.pmwizard.LEPasswordAction;
import com.pelsalio.ra.nms.wizard.LEWizardAction;
import com.pelsalio.ra.nms.wizard.LEWizardActionClient;
import com.pelsalio.ra.nms.wizard.LEWizardActionIterator;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

/**
 * Applies the generated commands to the portmaster.
 */
public class CWActionIterator extends LEWizardActionIterator
{

  // Members
  LEWizardDataModel m_model;

  // Constructors

  /**
   * Creates the iterator.
   */
  public CWActionIterator(LEWizardDataModel model, LEWizardActionClient win)
    {
      super(win);
      m_model = model;
    }

  /**
   * Adds the password, Ethernet, port and user actions.
   */
  public void addActions()
    {
      LEWizardAction action;
      Integer user_key;
      LEWizardDataModel user_model;

      // Set the password.
      action = new LEPasswordAction(m_model, this);
      // Actions are added in a fixed order: password, Ethernet, TCP ports, then one action per
      // user.
      addAction(action);

      // Enable Ethernet
      action = new LEEthernetAction(m_model, this, "ether0");
      addAction(action);

      // Set up the TCP ports.
      action = new CWPortAction(m_model, this);
      addAction(action);

      // Set up any new users.
      int num_users = Integer.parseInt(m_model.get(CWDataModel.NUM_USERS));

      // Each user sub-model lives under key USER_START + i, so with NUM_USERS "3" the keys are
      // 2550, 2551 and 2552. A NUM_USERS of "0" adds no user actions. A value that is not a plain
      // integer makes parseInt throw NumberFormatException.
      for (int i = 0; i < num_users; i++)
	{
	  user_key = new Integer(CWDataModel.USER_START.intValue() + i);
	  user_model = (LEWizardDataModel) m_model.getObject(user_key);
	  // The IP Address, Portmaster and status manager
	  // are needed for telnet usernames.
	  user_model.set(LEPMWizardModel.IPADDRESS,
			 m_model.get(LEPMWizardModel.IPADDRESS));
	  // These values are copied into the sub-model before CWUserAction is built from it.
	  user_model.putObject(LEPMWizardModel.PORTMASTER,
			       m_model.getObject(LEPMWizardModel.PORTMASTER));
	  user_model.putObject(LEPMWizardModel.STATUS_MANAGER,
			       m_model.getObject(LEPMWizardModel.STATUS_MANAGER));
	  action = new CWUserAction(user_model, this);
	  addAction(action);
	}
    }
}
