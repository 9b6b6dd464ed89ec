/*
 * Runs on its own thread to push the wizard's ChoiceNet answers to the PortMaster. It fetches the
 * ChoiceNet config object and copies the primary server, alternate server and secret from the
 * model into it wherever the model value is non-null and differs. When a primary server is set, it
 * raises global setting 161 to at least 2. It then asks the PortMaster for the resulting change
 * commands, executes each one in order, and reports to the client.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.model.LEChoicenet;
import com.pelsalio.ra.nms.model.LEConfig;
import com.pelsalio.ra.nms.model.LEGlobal;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.util.LEStatusManager;
import com.pelsalio.ra.nms.util.LEThreadStatus;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardAction;
import com.pelsalio.ra.nms.wizard.LEWizardActionClient;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

public class LEChoiceNetAction extends LEWizardAction {
     
    boolean m_increase_pmc = false; //Set when a primary ChoiceNet server 
    //is given; global setting 161 is then raised to at least 2. 

    public LEChoiceNetAction(LEWizardDataModel model,
			     LEWizardActionClient client)
    {
	super(model, client);
	m_thread = new Thread(this);
    }
    
    public void run() {
	m_client.actionStart(this, "Configuring ChoiceNet settings. ");
	configure();
    }

    public void configure() {
	
	LEPortMaster portmaster = (LEPortMaster)m_model.getObject(
		LEPMWizardModel.PORTMASTER);
	
	LEStatusManager status_mgr = (LEStatusManager) m_model.getObject(
		LEPMWizardModel.STATUS_MANAGER);

	// A missing PortMaster is reported as STATUS_EXIT_FAILURE, while a missing config object below
	// gets STATUS_FAILED with a retry prompt.
	if(portmaster == null)
	{
	    String s = "Irrecoverable error, lost connect to the Portmaster";
	    m_client.actionDone(this, s, LEWizardActionClient.STATUS_EXIT_FAILURE);
	    return;
	}
	    
	LEConfig config = 
	    (LEConfig) portmaster.get("1507328");
	
        // instanceof is also false for null, so an absent config takes this branch.
        if ( ! (config instanceof LEChoicenet) )
	{
	    StringBuffer msg = new StringBuffer(300);
	    msg.append("Was not able to retrieve the ChoiceNet configuration information. ");
	    msg.append("\n\nPress Retry if you wish to attempt to configure ");
	    msg.append("again or Cancel to save the current configuration and exit ");
	    msg.append("the Wizard.");
	    m_client.actionDone(this, msg.toString(), LEWizardActionClient.STATUS_FAILED);
	    return;
	}

	// okay, let's change the configuration
	// primary choicenet
	if (m_model.get(LEPMWizardModel.CHOICENET_SERVER) != null)
	{

	    if (!m_model.get(LEPMWizardModel.CHOICENET_SERVER).equals("0.0.0.0"))
	    {
		m_increase_pmc = true;
	    }

	    // Settings are written only when they differ, so unchanged values produce no change
	    // commands.
	    if (!((String) config.get("208")).equals
		(m_model.get(LEPMWizardModel.CHOICENET_SERVER)))
	    {
		config.set("208", m_model.get(LEPMWizardModel.CHOICENET_SERVER));
	    }
	}

	// alternate ChoiceNet server address
	if(m_model.get(LEPMWizardModel.CHOICENET_SERVER2)!=null)
	{
	    if (!((String) config.get("209")).equals
	        (m_model.get(LEPMWizardModel.CHOICENET_SERVER2)))
	    {
		config.set("209", m_model.get(LEPMWizardModel.CHOICENET_SERVER2));
	    }
	}
	    
	// ChoiceNet secret
	if(m_model.get(LEPMWizardModel.CHOICENET_SECRET)!=null)
	{
	    if (!((String) config.get("choicenet-secret")).equals
	        (m_model.get(LEPMWizardModel.CHOICENET_SECRET)))
	    {
		config.set("choicenet-secret", 
			   m_model.get(LEPMWizardModel.CHOICENET_SECRET));
	    }
	}

	if (m_increase_pmc) {
	    LEGlobal global = (LEGlobal) portmaster.get("2162688");
	    // A non-numeric value throws NumberFormatException, which is not caught here. Example: "1"
	    // is raised to "2", while "4" is left alone.
	    int num = Integer.parseInt( (String) global.get("161"));
	    if (num < 2) {
		global.set("161", "2");
	    }
	}
	    
	// getChanges fills the vector with the command strings for settings changed above, and they
	// are executed in that order.
	LEVector changes = new LEVector();
	portmaster.getChanges(changes);
	
        for (int i=0,sz=changes.size(); i < sz ; i++)
	{
            if (status_mgr != null)
	    {
                status_mgr.setStatus( (String) changes.elementAt(i));
	    }
	    // The return value of execute is not checked; success is reported after the loop
	    // regardless.
	    portmaster.execute( (String) changes.elementAt(i));
	}
	    
	m_client.actionDone(this, LEThreadStatus.NO_MESSAGE, 
                        LEWizardActionClient.STATUS_GOOD);
    }
}
