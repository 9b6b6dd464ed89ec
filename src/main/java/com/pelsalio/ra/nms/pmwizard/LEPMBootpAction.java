package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.backend.LEConnectionManager;
import com.pelsalio.ra.nms.backend.LEDSSException;
import com.pelsalio.ra.nms.backend.LEDSSPMAuthFailureException;
import com.pelsalio.ra.nms.model.LEPMFactory;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.netboot.LEBootPARPTableHandler;
import com.pelsalio.ra.nms.netboot.LEBootPIPHandler;
import com.pelsalio.ra.nms.netboot.LEBootPPacketHandler;
import com.pelsalio.ra.nms.netboot.LEBootPServer;
import com.pelsalio.ra.nms.ui.LEActionClient;
import com.pelsalio.ra.nms.ui.LEActionDialog;
import com.pelsalio.ra.nms.ui.LEStatusBar;
import com.pelsalio.ra.nms.ui.LEUiUtils;
import com.pelsalio.ra.nms.util.LEAppInfo;
import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEIPAddress;
import com.pelsalio.ra.nms.util.LEStatusManager;
import com.pelsalio.ra.nms.wizard.LEWizardAction;
import com.pelsalio.ra.nms.wizard.LEWizardActionClient;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;
import java.util.concurrent.Semaphore;

/**
 * Wizard step that connects to the device at the model's address. If the device does not answer,
 * it starts the BootP server so the device gets that address, then tries again. It runs on its own
 * thread, and the action dialog drives the work through the LEActionClient callbacks.
 */
public class LEPMBootpAction extends LEWizardAction
implements LEActionClient
{
	public static final String IP_DONE = "SetupIPDone";

	/**
	 * Number of connection tries after the BootP handler has run. Setting the counter to this
	 * value skips or ends the retry loop.
	 */
	static final int MAX_CONNECT_ATTEMPTS = 30;

	public static final String EXT_CONFIG_PROBLEM = "CONFIG_ERROR_MSG";
	public static final String CONFIG_PROBLEM = "Could not retrieve the configuration information.";
	final static String NO_DEVICE = "Could not find the device with the specified IP Address.  Make sure the device is on the same subnet.";
	final static String BAD_PASSWORD_MSG = "You entered a wrong password for this device.";
	final static String NEED_ROOT = "You need to be root in order to set the Internet address from the wizard!";
	final static String UNKNOWN_PROBLEM = "An unknown problem has occurred, please restart the wizard.";
	final static String SOCKET_EXCEPTION = "The BootP server could not start because another application is using the socket.";
    final static String SECURITY_EXCEPTION = "The BootP server could not start because you don't have the necessary privledges.";
	final static String CONNECTION_REFUSED = "Connection to the specified address was refused.";
	final static String SUCCESS = "Successful Connection.";
	final static String VENDOR_CODE = "00:c0:05:";

	/**
	 * Result codes from connectToPM and runIPHandler. Zero is success and every failure is
	 * negative, so a failure can be tested with "< 0".
	 */
	final static int CONNECTED = 0;
	final static int NO_RESPONSE = -1;
	final static int BAD_PASSWORD = -2;
	final static int ROOT = -3;
	final static int NO_SOCKET = -4;
	final static int SECURITY = -5;
	final static int CONNECT_FAILURE = -6;
    final static int UNKNOWN_FAILURE = -20;

	boolean m_connected;
	volatile boolean m_canceled = false;
	LEBootPPacketHandler m_ipHandler;

	LEActionDialog m_connectDlg;
	String m_problem;
	LEStatusBar m_status;

	LEPortMaster m_pm;

	LEStatusManager m_manager;

	/** Released by actionDone or actionCancel; a release that comes before run waits is kept. */
	Semaphore m_done = new Semaphore(0);

	public LEPMBootpAction(LEWizardDataModel model, LEWizardActionClient client)
	{
		super(model, client);
		m_thread = new Thread(this);
	}

	/**
	 * This field initializer runs after the superclass constructor, so m_model must already be set
	 * by then.
	 */
	PropertyResourceBundle m_resource =
		(PropertyResourceBundle)m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE);

	/**
	 * Shows the dialog and parks this thread until actionDone or actionCancel releases it. It then
	 * reports m_connected and m_problem, which setupPM left behind.
	 */
	public void run()
	{
		m_client.actionStart(this, "Connecting...");

        setupDialog();
        // Blocks here while the dialog calls actionStart, which does the connecting.
        m_done.acquireUninterruptibly();

        //
        // Operation is finished, check results
        //
        if (m_canceled)
        {
            // A cancel can come after a successful connection; CONNECTED is then left as it was.
            if (!m_connected)
                m_model.set(LEPMWizardModel.CONNECTED, "off");
            // A cancel is always reported as -3 with an empty message.
            m_client.actionDone(this, "", LEWizardActionClient.STATUS_CANCELED);
            return;
        }

        if (!m_connected)
        {
			m_model.set(LEPMWizardModel.CONNECTED, "off");
            m_client.actionDone(this, m_problem, NO_RESPONSE);
			return;
        }

       	// Counts as connected even when the configuration could not be read. In that case
       	// m_problem holds the reason and the client still gets NO_RESPONSE.
       	m_model.set(LEPMWizardModel.CONNECTED, "on");

        if (m_problem == null)
            m_client.actionDone(this, "", LEWizardActionClient.STATUS_GOOD);
		else
            m_client.actionDone(this, m_problem, NO_RESPONSE);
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
        if (m_thread != null)
            m_done.release();
	}

	/**
	 * Disconnects any device already opened and drops it from the model, then wakes run so it
	 * reports the cancel.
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
        if (m_thread != null)
            m_done.release();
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
     * Tries the admin password from the model, then an empty password if authentication fails.
     * Returns CONNECTED only when this attempt connected, and then the model holds its port master
     * under PORTMASTER. Error returns leave m_connected untouched.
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
			// No route is treated as no answer, which lets setupPM fall back to BootP.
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
	 * BootP runs only when the first try gives NO_RESPONSE, and on Unix only when the user is
	 * root. After a successful start it waits 15 seconds, then retries up to MAX_CONNECT_ATTEMPTS
	 * times with no pause in between, until a cancel. The final result is mapped to a message in
	 * m_problem.
	 */
	private void setupPM()
	{
		try
		{
        	int result = connectToPM();
        	if (result == NO_RESPONSE)
			{
				int numAttempts = 0;
				// Not connected
				if (LEAppInfo.isUnix())
				{
					if (System.getProperty("user.name").equals("root"))
					{
	                	result = runIPHandler();
						// If the handler could not start, result keeps its failure code and the
						// retry loop is skipped.
						if (result < 0)
							numAttempts = MAX_CONNECT_ATTEMPTS; // don't try to connect

						// wait before trying to connect again
						try
						{
	    					// Gives the device time to take its address before the first retry.
	    					Thread.currentThread().sleep(15000);
						}
						catch (Exception ex) {}
					}
					else
					{
						result = ROOT;
						numAttempts = MAX_CONNECT_ATTEMPTS;
					}
				}
				else
				{
				   	result = runIPHandler();
					if (result < 0)
						numAttempts = MAX_CONNECT_ATTEMPTS; // don't try to connect

					// wait before trying to connect again
					try
					{
	    				Thread.currentThread().sleep(15000);
					}
					catch (Exception ex) {}
				}

				while (numAttempts < MAX_CONNECT_ATTEMPTS && !m_canceled)
				{
					m_status.setStatusText("Setting the unit's ipaddress and then connecting...");
					numAttempts++;
					result = connectToPM();
					if (result == CONNECTED)
						numAttempts = MAX_CONNECT_ATTEMPTS;
				}
			}

            // A result still NO_RESPONSE after all retries falls to the default message.
            switch (result)
            {
				case CONNECTED:
					m_status.setStatusText("Connected, getting configuration...");
					if (!m_model.getModelInfo())
					{
						m_status.setStatusText("Could not get configuration!");
						try
						{
							// The bundle text wins. A missing key or a null bundle throws and
							// falls back to CONFIG_PROBLEM.
							m_problem = m_resource.getString(EXT_CONFIG_PROBLEM);
						}
						catch (Exception ex)
						{
							m_problem = CONFIG_PROBLEM;
						}
					}
					break;
				case BAD_PASSWORD:
                	m_status.setStatusText("Incorrect password");
					m_problem = BAD_PASSWORD_MSG;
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
				case ROOT:
					m_problem = NEED_ROOT;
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
		// Stops the BootP handler whatever the outcome, including after an exception.
		if (m_ipHandler != null)
			m_ipHandler.disconnect();
	}

	/**
	 * Starts the BootP server and a handler that hands out the model's IP address. The gateway is
	 * this host's address, and the broadcast address is worked out from the IP address and
	 * netmask. Returns CONNECTED or SECURITY, NO_SOCKET or UNKNOWN_FAILURE.
	 */
	private int runIPHandler()
	{
		try
		{
			// First kick off the IP handler
			String ipaddr = m_model.get(LEPMWizardModel.IPADDRESS);
			String macaddr = m_model.get(LEPMWizardModel.MAC_ADDRESS);
			String broadcast = LEIPAddress.determineBroadcastAddress(
				ipaddr, m_model.get(LEPMWizardModel.NETMASK));
			String gateway = InetAddress.getLocalHost().getHostAddress();
			InetAddress broadcastAddr = InetAddress.getByName(broadcast);
	        LEBootPServer server = LEBootPServer.GetServer();
	        server.startServer();
			// An empty MAC address selects the plain IP handler; a null one throws and is reported
			// as UNKNOWN_FAILURE.
			if (macaddr.equals(""))
			{
				m_ipHandler = new LEBootPIPHandler(ipaddr,
			        gateway,
			        broadcastAddr);
			}
			else
			{
				// One-entry table mapping the MAC address to the IP address.
				Hashtable arpTable = new Hashtable();
				arpTable.put(macaddr, ipaddr);
				m_ipHandler = new LEBootPARPTableHandler(arpTable,
			        gateway,
			        broadcastAddr);

			}
		}
		catch (SecurityException ex)
		{
			return SECURITY;
		}
		catch (SocketException ex)
		{
			return NO_SOCKET;
		}
		catch (Exception ex)
		{
		    LEDebug.getLog().logln(20, ex);
			return UNKNOWN_FAILURE;
		}
		return CONNECTED;
	}
}
