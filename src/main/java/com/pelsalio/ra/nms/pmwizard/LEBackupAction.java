/*
 * Runs on its own thread to save the PortMaster's configuration to a backup file. It reads the
 * PortMaster, connection manager, address, netmask and backup location from the shared model. It
 * writes two comment lines and then the command list, and reports the outcome through the client's
 * actionStart/actionDone callbacks. Each exit path calls actionDone exactly once, with
 * STATUS_FAILED or STATUS_GOOD.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.backend.LEConnectionManager;
import com.pelsalio.ra.nms.backend.LEDSSFlatFile;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.util.LEAppInfo;
import com.pelsalio.ra.nms.util.LEThreadStatus;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardAction;
import com.pelsalio.ra.nms.wizard.LEWizardActionClient;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

public class LEBackupAction extends LEWizardAction  {
     
    public LEBackupAction(LEWizardDataModel model, LEWizardActionClient client)
    {
	super(model, client);
	// The thread wraps this action, so run executes on it once the thread is started.
	m_thread = new Thread(this);
    }
    
    public void run() {
	m_client.actionStart(this, "Saving the configurations to a backup file ");
	backupConfig();
    }
    
    private void backupConfig()
    {
	LEPortMaster portmaster = (LEPortMaster) m_model.getObject(
		LEPMWizardModel.PORTMASTER);

	if(portmaster == null)
	{
	    m_client.actionDone(this, "Could not get the Portmaster", LEWizardActionClient.STATUS_FAILED);
	    return;
	}
	LEVector commands = new LEVector();	 
        // getCommands fills the vector; a false return aborts before any file is touched.
        if (!portmaster.getCommands(commands) )
	{
	    m_client.actionDone(this, "Could not get the configurations", LEWizardActionClient.STATUS_FAILED);
	    return;
	}
	
	// This lookup is not null-checked; a null manager throws at connectToFile inside the try, so
	// it is reported as the file-open failure.
	LEConnectionManager connectionMgr = (LEConnectionManager) 
	    m_model.getObject(LEPMWizardModel.CONNECTION_MGR);

	String filepath = LEAppInfo.createFullPath(
				m_model.get(LEPMWizardModel.BACKUP_DIR),
				m_model.get(LEPMWizardModel.BACKUP_FILE));

	LEDSSFlatFile backup_file;

	try 
	{
	    backup_file = connectionMgr.connectToFile(filepath, 1);

	    StringBuffer comment = new StringBuffer(70);
	    comment.append("IP_ADDRESS ");
	    comment.append(m_model.get(LEPMWizardModel.IPADDRESS));
	    String portmaster_ip = new String(comment);
	    comment = new StringBuffer(70);
	    comment.append("NET_MASK ");
	    comment.append(m_model.get(LEPMWizardModel.NETMASK));
	    String portmaster_netmask = new String(comment);

	    // Order matters: connect first, then the two comment lines, then the commands, then
	    // disconnect.
	    backup_file.connect();
	    backup_file.writeComments(portmaster_ip);
	    backup_file.writeComments(portmaster_netmask);
	    backup_file.writeConfig(commands);
	    backup_file.disconnect();
	}
	catch (Exception e) 
	{
	    // Any exception from connecting, writing or disconnecting ends here with the same
	    // open-failure text and STATUS_FAILED.
	    StringBuffer msg = new StringBuffer(200);
	    msg.append("Could not open the selected backup file.  ");
	    msg.append("\n\nPress Retry and verify that the location ");
	    msg.append("for the backup file exists, ");
	    msg.append("or press Cancel to save the current configuration");
	    msg.append(" and exit the wizard.");
	    
	    m_client.actionDone(this, msg.toString(), 
			    LEWizardActionClient.STATUS_FAILED);
	    
	    return;
	}
	
	// Report success with no message.
	m_client.actionDone(this, LEThreadStatus.NO_MESSAGE, 
		LEWizardActionClient.STATUS_GOOD);
	
    }
}
