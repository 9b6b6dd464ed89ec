package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.backend.LEConnectionManager;
import com.pelsalio.ra.nms.backend.LEDSSException;
import com.pelsalio.ra.nms.backend.LEDSSPMAuthFailureException;
import com.pelsalio.ra.nms.model.LEPMFactory;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.ui.LEActionClient;
import com.pelsalio.ra.nms.ui.LEActionDialog;
import com.pelsalio.ra.nms.ui.LEStatusBar;
import com.pelsalio.ra.nms.ui.LEUiUtils;
import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEStatusManager;
import com.pelsalio.ra.nms.wizard.LEWizardAction;
import com.pelsalio.ra.nms.wizard.LEWizardActionClient;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

import java.net.ConnectException;
import java.net.NoRouteToHostException;

/**
 * Wizard step that connects to the device at the model's address without BootP. The outcome is
 * reported from actionDone when the dialog finishes, not from run.
 */
public class LEPMConnectAction extends LEWizardAction
implements LEActionClient
{
	public static final String IP_DONE = "SetupIPDone";

	public static final String CONFIG_PROBLEM = "Could not retrieve the configuration information.";
	final static String NO_DEVICE = "Could not find the device with the specified IP Address.  Make sure the device is on the same subnet.";
	final static String BAD_PASSWORD_MSG = "You entered a wrong password for this device.";
	final static String UNKNOWN_PROBLEM = "An unknown problem has occurred, please restart the wizard.";
	final static String SOCKET_EXCEPTION = "The BootP server could not start because another application is using the socket.";
    final static String SECURITY_EXCEPTION = "The BootP server could not start because you don't have the necessary privledges.";
	final static String CONNECTION_REFUSED = "Connection to the specified address was refused.";
	final static String UNKNOWN_HOST = "Could not find the specified host.";
	final static String SUCCESS = "Successful Connection.";

	final static int CONNECTED = 0;
	final static int NO_RESPONSE = -1;
	final static int BAD_PASSWORD = -2;
	final static int NO_SOCKET = -4;
	final static int SECURITY = -5;
	final static int CONNECT_FAILURE = -6;
    final static int UNKNOWN_FAILURE = -20;

	boolean m_connected;
	volatile boolean m_canceled = false;

	LEActionDialog m_connectDlg;
	String m_problem;
	LEStatusBar m_status;

	LEPortMaster m_pm;

	LEStatusManager m_manager;

	public LEPMConnectAction(LEWizardDataModel model, LEWizardActionClient client)
	{
		super(model, client);
		m_thread = new Thread(this);
	}

	/**
	 * Returns once the dialog is shown. actionStart does the connecting, and actionDone or
	 * actionCancel reports to the client.
	 */
	public void run()
	{
		m_client.actionStart(this, "Connecting...");
        setupDialog();
	}

    // The action dialog will call this when an action needs to be
    // taken.  This sets the status text and calls the
    // appropriate routine to set up the port master
	public void actionStart(LEActionDialog dialog)
	{
		m_status = dialog.getStatusBar();
		m_status.setStatusText("Connecting to device");
		setupPM();
	}

	public void actionDone(LEActionDialog dialog)
	{
		// A connected result is reported as 0 with an empty message, unless setupPM left a problem
		// (the configuration could not be read): that is reported like the not-connected path.
		if (!m_connected)
		{
			m_model.set(LEPMWizardModel.CONNECTED, "off");
			m_client.actionDone(this, m_problem, NO_RESPONSE);
		}
		else
		{
			m_model.set(LEPMWizardModel.CONNECTED, "on");
			if (m_problem == null)
				m_client.actionDone(this, "", LEWizardActionClient.STATUS_GOOD);
			else
				m_client.actionDone(this, m_problem, NO_RESPONSE);
		}	
	}

	/**
	 * Reports -3 directly from here and sets CONNECTED to off, even if a connection had been made;
	 * the model then holds no port master.
	 */
	public void actionCancel(LEActionDialog dialog)
	{
        m_canceled = true;
        if (m_pm != null)
        {
            m_pm.disconnect();
            m_pm = null;
        }
		m_model.removeObject(LEPMWizardModel.PORTMASTER);
		m_model.set(LEPMWizardModel.CONNECTED, "off");
        m_client.actionDone(this, "", LEWizardActionClient.STATUS_CANCELED);
	}

    void setupDialog()
    {
        m_manager = new LEStatusManager();

        m_connectDlg = new LEActionDialog(LEUiUtils.GetBaseFrame(),
                                      "Connecting...",
                                      this,
                                      m_manager);
        m_connectDlg.setVisible(true);
        Thread thread = new Thread(m_connectDlg);
        thread.start();
    }

    /**
     * Tries the admin password, then an empty password if authentication fails. Returns CONNECTED
     * only when this attempt connected, and then the model holds its port master under PORTMASTER.
     */
    private int connectToPM()
    {
        LEConnectionManager connectMgr = (LEConnectionManager)m_model.getObject(LEPMWizardModel.CONNECTION_MGR);
        try
        {
			// Try getting the portmaster, first with the admin password
        	m_pm = LEPMFactory.GetFromPM(connectMgr,
				m_model.get(LEPMWizardModel.IPADDRESS), "!root", m_model.get(LEPMWizardModel.ADMIN_PASSWORD));
			if (m_pm != null && m_pm.isConnected())
				m_model.putObject(LEPMWizardModel.PORTMASTER, m_pm);
        }
        catch (LEDSSPMAuthFailureException ex) 
        {
	        // on authentication failure, retry with an empty password
			try
			{
	        	m_pm = LEPMFactory.GetFromPM(connectMgr,
					m_model.get(LEPMWizardModel.IPADDRESS), "!root", "");
				if (m_pm != null && m_pm.isConnected())
					m_model.putObject(LEPMWizardModel.PORTMASTER, m_pm);
        	}
			catch (LEDSSPMAuthFailureException ex1)
			{
				return BAD_PASSWORD;
			}
			catch (Exception ex1)
			{
				LEDebug.getLog().logln(20, ex1);
				return UNKNOWN_FAILURE;
			}
        }
        catch (LEDSSException ex)
		{
			LEDebug.getLog().logln(20, ex);
			return UNKNOWN_FAILURE;
        }
        catch (NoRouteToHostException ex)
        {
			// No route is reported to the user as UNKNOWN_HOST.
			return NO_RESPONSE;
        }
        catch (ConnectException ex)
        {
			LEDebug.getLog().logln(20, ex);
            return CONNECT_FAILURE;
		}
		catch (Exception ex)
		{
			LEDebug.getLog().logln(20, ex);
			return UNKNOWN_FAILURE;
        }
		// A port master the model holds from an earlier call does not count.
		if (m_pm == null || !m_pm.isConnected())
		{
			m_connected = false;
			return NO_RESPONSE;
		}
		else
		{
			m_connected = true;
			return CONNECTED;
		}
    }


	/**
	 * Makes a single attempt with no retry, and maps each result code to a message in m_problem.
	 */
	private void setupPM()
	{
		try
		{
        	int result = connectToPM();

            switch (result)
            {
				case CONNECTED:
					m_status.setStatusText("Connected, getting configuration...");
					if (!m_model.getModelInfo())
					{
						m_status.setStatusText("Could not get configuration!");
						m_problem = CONFIG_PROBLEM;
					}
					break;
				case BAD_PASSWORD:
                	m_status.setStatusText("Incorrect password");
					m_problem = BAD_PASSWORD_MSG;
					break;
				case NO_RESPONSE: // Unknown host
					m_problem = UNKNOWN_HOST;
					break;
				case UNKNOWN_FAILURE:
					m_problem = NO_DEVICE;
					break;
				case CONNECT_FAILURE:
					m_problem = CONNECTION_REFUSED;
					break;
				case SECURITY:
					m_problem = SECURITY_EXCEPTION;
					break;
				case NO_SOCKET:
					m_problem = SOCKET_EXCEPTION;
					break;
				default:
                	m_problem = UNKNOWN_PROBLEM;
					break;
            }
		}
		catch (Exception ex)
		{
			m_status.setStatusText("Could not connect.");
			LEDebug.getLog().logln(20, ex);
			m_problem = UNKNOWN_PROBLEM;
		}
		// A device opened after a cancel is let go, not kept in the model.
		if (m_canceled && m_pm != null)
		{
			m_pm.disconnect();
			m_model.removeObject(LEPMWizardModel.PORTMASTER);
		}
	}
}
