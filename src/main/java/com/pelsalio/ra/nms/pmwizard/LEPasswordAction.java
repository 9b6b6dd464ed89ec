/*
 * Sets the device's administrator password from the wizard model, on the action's own thread. run
 * reports the start, then configure reads the port master that a connect action left under
 * PORTMASTER, updates the password in its global settings object and executes each pending change
 * command. Each exit reports to the client exactly once: a failure status when the device or its
 * settings are missing, otherwise STATUS_GOOD.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.model.LEGlobal;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.util.LEThreadStatus;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardAction;
import com.pelsalio.ra.nms.wizard.LEWizardActionClient;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

public class LEPasswordAction extends LEWizardAction
{
	public LEPasswordAction(LEWizardDataModel model, LEWizardActionClient client)
	{
		super(model, client);
		m_thread = new Thread(this);
	}

	public void run()
	{
		m_client.actionStart(this, "Setting the administrator password. ");
		configure();
	}

	public void configure()
	{
		LEPortMaster pm = (LEPortMaster)m_model.getObject(LEPMWizardModel.PORTMASTER);
		if (pm == null)
		{
			m_client.actionDone(this, "Could not get Portmaster", LEWizardActionClient.STATUS_EXIT_FAILURE);
			return;
		}
		LEGlobal global = (LEGlobal)pm.get("2162688");
        // instanceof is false for null, so this also catches a device that returns no settings
        // object.
        if (!(global instanceof LEGlobal))
        {
			m_client.actionDone(this, "Could not get the global information", LEWizardActionClient.STATUS_EXIT_FAILURE);
			return;
        }
		String oldPassword = (String)global.get("password");
		// Writes only on a real change: old "abc" with model "abc" leaves it alone, and old null
		// with an empty model value sets nothing.
		if (oldPassword != null && !oldPassword.equals(m_model.get(LEPMWizardModel.ADMIN_PASSWORD)))
			global.set("password", m_model.get(LEPMWizardModel.ADMIN_PASSWORD));
		else if (oldPassword == null && !m_model.get(LEPMWizardModel.ADMIN_PASSWORD).equals(""))
			global.set("password", m_model.get(LEPMWizardModel.ADMIN_PASSWORD));
		
		// getChanges fills the vector with the command strings for the edits made above; they are
		// executed in list order.
		LEVector changes = new LEVector();
		pm.getChanges(changes);
		int size = changes.size();
		for (int i=0;i < size; i++)
		{
			pm.execute((String)changes.elementAt(i));
		}

		m_client.actionDone(this, LEThreadStatus.NO_MESSAGE, LEWizardActionClient.STATUS_GOOD);
	}
}
