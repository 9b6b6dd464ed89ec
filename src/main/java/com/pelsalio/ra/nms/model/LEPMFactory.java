package com.pelsalio.ra.nms.model;

import com.pelsalio.ra.nms.backend.LEConnectionManager;
import com.pelsalio.ra.nms.backend.LEDSSException;
import com.pelsalio.ra.nms.util.LEVector;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;

/**
 * Connects to a unit, logs in and loads its configuration into an LEPortMaster.
 */
public class LEPMFactory
{
	/**
	 * Returns the connected unit, or null when it does not answer in time. A refused connection
	 * throws ConnectException, no route NoRouteToHostException, a refused login
	 * LEDSSPMAuthFailureException, any other failure LEDSSException.
	 */
	public static LEPortMaster GetFromPM(LEConnectionManager manager, String ip, String user, String password)
		throws LEDSSException, IOException
	{
		LEConnectionFacade connection = null;
		try
		{
			connection = new LEConnectionFacade(manager.connectToPM(ip));
			connection.login(user, password);
			String[] version = ((String)connection.command("version").elementAt(0)).split(" ", 2);
			LEVector config = connection.command("show config");
			return new LEPortMaster(connection, version[0], version[1], config);
		}
		catch (ConnectException | NoRouteToHostException ex)
		{
			throw ex;
		}
		catch (SocketTimeoutException ex)
		{
			if (connection != null)
				connection.disconnect();
			return null;
		}
		catch (IOException ex)
		{
			if (connection != null)
				connection.disconnect();
			throw new LEDSSException(ex.toString());
		}
	}
}
