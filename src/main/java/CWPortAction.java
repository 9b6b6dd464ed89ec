/*
 * Configures a chosen range of ports on the LEPortMaster held in the model, on its own thread. It
 * reads the service, base port, start and end ports and flow setting from the model, and sets
 * device, host, flow and default fields on each matching LEAsyncPort. It then gathers the port
 * change commands and appends an extended and a reset command for each configured port. The
 * commands run one by one on the port master while the shared status manager advances. A missing
 * port master, config or port table ends the action at once with STATUS_EXIT_FAILURE.
 */
import com.pelsalio.ra.nms.model.LEAsyncPort;
import com.pelsalio.ra.nms.model.LEAsyncPorts;
import com.pelsalio.ra.nms.model.LEConfig;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.util.LEStatusManager;
import com.pelsalio.ra.nms.util.LEThreadStatus;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardAction;
import com.pelsalio.ra.nms.wizard.LEWizardActionClient;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

public class CWPortAction extends LEWizardAction {

    public CWPortAction(LEWizardDataModel model, LEWizardActionClient client) {
        super(model, client);
        // The thread runs this object's run() but is not started here.
        m_thread = new Thread(this);
    }

    /**
     * Implements the Runnable interface.  This method will
     * configure the ports for being used as async ports.
     *
     */
    public void run() {
        m_client.actionStart(this, "Configuring the ports. ");
        configure();
    }

    /**
     * Configure ports for async use.
     *
     */
    void configure() {
        LEStatusManager status =
            (LEStatusManager)m_model.getObject(LEPMWizardModel.STATUS_MANAGER);
        String service = "";
        LEPortMaster pm = null;
        LEConfig config = null;
        LEAsyncPorts asyncPorts = null;
        LEAsyncPort asyncPort = null;
        LEVector portNames = null;
        String portName = null;
        int basePort = 0;

        pm = (LEPortMaster)m_model.getObject(LEPMWizardModel.PORTMASTER);
        // BASE_PORT must parse as an int, or NumberFormatException leaves run without any
        // actionDone call.
        basePort = Integer.parseInt(m_model.get(CWDataModel.BASE_PORT));
        if (pm == null) {
            m_client.actionDone(this, "Could not find PortMaster",
                                LEWizardActionClient.STATUS_EXIT_FAILURE);
            return;
        }

        // Each lookup below, when it returns null, reports STATUS_EXIT_FAILURE to the client and
        // stops.
        config = (LEConfig)pm.get("262144");
        if (config == null) {
            m_client.actionDone(this, "Could not get port information",
                                LEWizardActionClient.STATUS_EXIT_FAILURE);
            return;
        }

        asyncPorts = (LEAsyncPorts)config.get("AsyncPort");
        if (asyncPorts == null) {
            m_client.actionDone(this, "Could not get async port information",
                                LEWizardActionClient.STATUS_EXIT_FAILURE);
            return;
        }

        // START_PORT and END_PORT index into these keys, the same indices CWPortSelectionPage uses
        // for its S0..Sn choices. The range includes both ends.
        portNames = asyncPorts.getKeys();
        // The trailing space separates the service from the number. With SERVICE "telnet",
        // BASE_PORT 2000 and port index 3, the device service becomes "telnet 2003".
        service = m_model.get(CWDataModel.SERVICE) + " ";

        int startPort = Integer.parseInt(m_model.get(CWDataModel.START_PORT));
        int endPort = Integer.parseInt(m_model.get(CWDataModel.END_PORT));
        String flow = m_model.get(CWDataModel.FLOW);
        LEVector extraCommands = new LEVector();

        for (int num = startPort; num <= endPort; num++) {
            portName = (String)portNames.elementAt(num);
            asyncPort = (LEAsyncPort)asyncPorts.get(portName);
            // Ports missing from asyncPorts are skipped, and they get no extra commands either.
            if (asyncPort != null) {

                // Configure the port for use.
                String serviceName = Integer.toString(basePort + num);

                asyncPort.set(LEAsyncPort.NETWORK_TYPE, "none");
                asyncPort.set(LEAsyncPort.PORT_TYPE, "device");
                asyncPort.set(LEAsyncPort.DEVICE, "/dev/network");
                asyncPort.set(LEAsyncPort.DEVICE_SERVICE, service + serviceName);

                asyncPort.set(LEAsyncPort.MODEM, "off");
                asyncPort.set(LEAsyncPort.HOST_1,
                              m_model.get(LEPMWizardModel.IPADDRESS));

                // Set the flow
                if (flow.equals("rts/cts")) {
                    asyncPort.set(LEAsyncPort.RTS_CTS, "on");
                    asyncPort.set(LEAsyncPort.XON_XOFF, "off");
                } else {
                    asyncPort.set(LEAsyncPort.RTS_CTS, "off");
                    asyncPort.set(LEAsyncPort.XON_XOFF, "on");
                }

                // Set defaults
                asyncPort.set(LEAsyncPort.PARITY, "none");
                asyncPort.set(LEAsyncPort.PROMPT, "login:");
                asyncPort.set(LEAsyncPort.SPEED_1, "9600");
                asyncPort.set(LEAsyncPort.SPEED_2, "9600");
                asyncPort.set(LEAsyncPort.SPEED_3, "9600");

                // Extended support
                extraCommands.addElement("set " + portName + " extended on");

                extraCommands.addElement("reset " + portName);
            }
        }

        LEVector updates = new LEVector();

        // Add the port changes
        asyncPorts.getChanges(updates);

        // Add all the extra commands
        updates.addVector(extraCommands);

        // Now execute
        int commandCount = updates.size();
        String command;
        // The percentage moves from the status manager's current value toward 100, updated every
        // fifth command with integer math. For example, starting at 40 with 12 commands, commands
        // 0, 5 and 10 show 40, 40+60*5/12=65 and 40+600/12=90.
        int startPercent = (status != null) ? status.getPercent() : 0;
        int diff = 100 - startPercent;

        for (int i = 0; i < commandCount; i++) {
            command = (String)updates.elementAt(i);
            if (status != null) {
                if (i % 5 == 0) {
                    status.setStatus(startPercent + diff * i / commandCount);
                }
                status.setStatus(command);
            }
            pm.execute(command);
        }
        // Reaching this point reports GOOD whatever each execute call did.
        m_client.actionDone(this, LEThreadStatus.NO_MESSAGE, LEWizardActionClient.STATUS_GOOD);
    }

}
