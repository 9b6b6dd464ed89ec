package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEStatusManager;
import com.pelsalio.ra.nms.util.LEThreadStatus;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardAction;
import com.pelsalio.ra.nms.wizard.LEWizardActionClient;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

/** This action executes 'sends' the commands in the command vector
 *  almost synchronously.  All errors are logged and otherwise
 *  silently ignored.
 * @see LEWizardAction
 * @see LEWizardActionClient
 */
public class LERestoreAction extends LEWizardAction {

/** ***************************************************
* Constructor
*******************************************************/
   public LERestoreAction(LEWizardDataModel dataModel, LEWizardActionClient actionClient){
          super(dataModel,actionClient);
          // The thread runs this object's run(), so restoreConfig and the client callbacks run on
          // that thread.
          m_thread=new Thread(this);
                 
   }
/** ***************************************************
* Method run, this call method restoreConfig ()
*******************************************************/

   public void run(){
       m_client.actionStart(this,"Setting the configuration from file.");
       restoreConfig();  
   }
/** ***************************************************
* Method restoreConfig(),this method extract the command vector
* stored in the dataModel (Command), then call the portmaster object 
* and call execute method for each command.
*******************************************************/
   private void restoreConfig(){
       // Portmaster, command list and status manager must already be in the model; a missing
       // command list fails at size().
       LEPortMaster portMaster= (LEPortMaster)m_model.getObject(LEPMWizardModel.PORTMASTER);
       LEVector commandVector= (LEVector)m_model.getObject(LEPMWizardModel.COMMANDS);
       LEStatusManager statusMgr= (LEStatusManager)m_model.getObject(LEPMWizardModel.STATUS_MANAGER);
       // With an empty list the loop is skipped and actionDone is still reported.
       int size=commandVector.size();
       for (int i=0;i<size;i++){
        // Progress is posted on every fifth command, e.g. with 12 commands it is 0, 41 and 83
        // percent (integer division). The instanceof test also rejects a null manager.
        if (i%5==0 && statusMgr instanceof LEStatusManager )
          statusMgr.setStatus(i*100/size); 
        String command=(String)commandVector.elementAt(i);
        // Each command gets its own try so that one failure is logged and the remaining commands
        // still run.
        try{
         statusMgr.setStatus(command);
         portMaster.execute(command);
        }
        catch ( Exception e ) {
         LEDebug.getLog().logln(20,e);
        }
    

       }
     // Always reports success with no message, even when commands failed.
     m_client.actionDone(this, LEThreadStatus.NO_MESSAGE, LEWizardActionClient.STATUS_GOOD);
   }
}
