/*
 * Pushes the wizard's Internet address, netmask, broadcast and routing values to one named
 * ethernet port of the connected device, running as a wizard action on its own thread. run reports
 * the start to the action client and then calls configure. configure reads the device object and
 * status manager from the data model and applies the values to the port's configuration. It then
 * sends each collected change command over the device's connection. Each path through configure
 * ends with one actionDone call carrying a failure or success status.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.model.LEConfig;
import com.pelsalio.ra.nms.model.LEConnectionFacade;
import com.pelsalio.ra.nms.model.LEEthernets;
import com.pelsalio.ra.nms.util.LEStatusManager;
import com.pelsalio.ra.nms.util.LEThreadStatus;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardAction;
import com.pelsalio.ra.nms.wizard.LEWizardActionClient;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

public class LEEthernetAction extends LEWizardAction 
{
    String m_ether_name;

	public LEEthernetAction(LEWizardDataModel model, 
							LEWizardActionClient client,
							String ether_name)
	{
		super(model, client);
		m_ether_name = ether_name;
	 	// The thread is created here but not started; once started, it executes this object's run
	 	// method.
	 	m_thread = new Thread(this);

	}


    public void run()
    {
	 	m_client.actionStart(this, "Configuring the ethernet port. ");
	 	configure();
	}


	public void configure()
	{
	 	int i;

	 	LEStatusManager status 
	 	    = (LEStatusManager)m_model.getObject(LEPMWizardModel.STATUS_MANAGER);
		LEConfig pm
			 = (LEConfig)m_model.getObject(LEPMWizardModel.PORTMASTER);
		if (pm == null) {
			String msg = "Irrecoverable error, lost connect to the Portmaster";
	 		// A missing device ends the wizard with STATUS_EXIT_FAILURE, while the later lookup
	 		// failures use STATUS_FAILED so the user can retry.
	 		m_client.actionDone(this, msg, LEWizardActionClient.STATUS_EXIT_FAILURE);
	 		return;
		}

		LEConfig ethers = (LEEthernets)pm.get("720896");
		if (ethers == null) {

			StringBuffer msg = new StringBuffer(300);
			msg.append("Was not able to retrieve the configuration information for the "); 
			msg.append("ethernet ports.  \n\nPress Retry if you wish to attempt to configure ");
			msg.append("again or Cancel to save the current configuration and exit the Wizard.");

	 		m_client.actionDone(this, msg.toString(), LEWizardActionClient.STATUS_FAILED);
	 		return;
		}


	        LEConfig config = (LEConfig)ethers.get(m_ether_name);
	 	if (config == null) {
			StringBuffer msg = new StringBuffer(200);
			msg.append("Was not able to retrieve the configuration information for the "); 
			msg.append("ethernet port. \n\nPress Retry if you wish to attempt to configure ");
			msg.append("again or Cancel to exit the Wizard.");


	 		m_client.actionDone(this, msg.toString(), LEWizardActionClient.STATUS_FAILED);
	 		return;
	 	}
	 
	 	String value;

	 	// Only values present in the model are copied; a null model entry leaves the port's
	 	// existing setting as it was.
	 	if ((value = m_model.get(LEPMWizardModel.IPADDRESS)) != null) {
	 		config.set("9", value);
	 	}
	 
	 	if ((value = m_model.get(LEPMWizardModel.NETMASK)) != null) {
	 		config.set("15", value);
	 	}
	     
	 	if ((value = m_model.get(LEPMWizardModel.BROADCAST)) != null) {
	 		config.set("186", value);
	 	}
	 	
	 	if ((value = m_model.get(LEPMWizardModel.ROUTING)) != null) {
	 		config.set("rip", value);
	 	}
	 
		LEVector changes = new LEVector();
		// getChanges fills the vector with command strings for what was set above; each one is
		// shown on the status manager, if there is one, before it is executed.
		pm.getChanges(changes);
		LEConnectionFacade conn = pm.getConnectionFacade();
	 	String command;
			int size = changes.size();
		for (i=0; i< size; i++) {

		    if (status != null) 
		        status.setStatus((String)changes.elementAt(i));
      
		    command = (String)changes.elementAt(i);
		    conn.execute(command);

		}

 		m_client.actionDone(this, 
	 						LEThreadStatus.NO_MESSAGE, 
	 						LEWizardActionClient.STATUS_GOOD);

	}



}
