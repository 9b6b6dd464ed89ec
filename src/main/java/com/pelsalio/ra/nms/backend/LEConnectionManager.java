package com.pelsalio.ra.nms.backend;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens the wizard's connections: the console session to a unit and backup files.
 */
public class LEConnectionManager
{
	/** The unit's console port. */
	public static final int PM_PORT = 23;
	/** Milliseconds a unit has to accept a connection and to answer. */
	public static final int TIMEOUT = 5000;

	public static LEConnectionManager Initialize()
	{
		return new LEConnectionManager();
	}

	/**
	 * A flat file for the given path; mode 1, the only one used, writes it.
	 */
	public LEDSSFlatFile connectToFile(String path, int mode) throws IOException
	{
		return new LEDSSFlatFile(path);
	}

	/**
	 * Connects to the unit's console. Reads on the socket time out after TIMEOUT.
	 */
	public Socket connectToPM(String ip) throws IOException
	{
		Socket socket = new Socket();
		socket.setSoTimeout(TIMEOUT);
		socket.connect(new InetSocketAddress(ip, PM_PORT), TIMEOUT);
		return socket;
	}
}
