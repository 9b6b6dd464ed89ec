/*
 * Runs the single UDP listener on BootP port 67, turns each datagram into a LEBootPPacket and
 * passes only requests to one registered client; replies go to port 68 at the address a handler
 * supplies. Progress messages go to bootplog.txt in the user application directory, opened when
 * the instance is created.
 */
package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEAppInfo;
import com.pelsalio.ra.nms.util.LEDebug;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class LEBootPServer extends LEUDPServer
{
	public static final int SERVER_PORT = 67;
	public static final int CLIENT_PORT = 68;

	private LEBootPClient      m_client          = null;
	private DatagramPacket     m_received_packet;
	private static LEBootPServer s_singleton       = null;
	private PrintWriter     m_pw;

	public static LEBootPServer GetServer()
	{
		if (s_singleton == null)
			s_singleton = new LEBootPServer();
	 
		return s_singleton;
	}

	/**
	 * The log file is rewritten on each creation; if opening fails, m_pw stays null and the error
	 * is logged.
	 */
	private LEBootPServer()
	{
		super(SERVER_PORT);
	  
		try
		{
			String path = LEAppInfo.getUserAppDirPath("bootplog.txt");
			File   f    = new File(path);
			FileWriter  writer = new FileWriter(f);

			m_pw = new PrintWriter(writer, true);
	  
			m_pw.println(LEAppInfo.getAppTitle());
		}
		catch (Exception exc)
		{
			m_pw = null;
			LEDebug.getLog().logln(20, exc);
		}
	}

	public void setClient(LEBootPClient aClient)
	{
		m_client = aClient;
	}

	public LEBootPClient getClient()
	{
		return m_client;
	}

	public void removeClient()
	{
		m_client = null;
	}

	private void notifyClient(LEBootPPacket aBootPpkt)
	{
		if (m_client != null)
		{
			m_client.receivedPacket(aBootPpkt);
		}
	}

	/**
	 * Packets with any opcode other than 1, such as replies, are dropped without reaching the
	 * client.
	 */
	public void process(DatagramPacket aDatagramPkt)
	{
		printMsg("Received BootP packet of length " + Integer.toString(aDatagramPkt.getData().length));
		LEBootPPacket bootpPkt = new LEBootPPacket(aDatagramPkt.getData());
		if (bootpPkt.isRequest())
		{
			printMsg("Packet is a request");
			notifyClient(bootpPkt);
		}
	}

	/**
	 * Always sends the full 300-byte layout; a failure is logged with its exception class and
	 * message, not thrown.
	 */
	public void sendPacket(LEBootPPacket aBootPpkt, InetAddress broadcastIPAddress)
	{
		try
		{
			printMsg("Using broadcast address " + broadcastIPAddress.toString());
			DatagramPacket dgramPkt = new DatagramPacket(aBootPpkt.dumpData(),
				aBootPpkt.size(), broadcastIPAddress, CLIENT_PORT);
			printMsg("Sending BootP Response");
			send(dgramPkt);
		}
		catch (Exception exc)
		{  
			LEDebug.getLog().logln(20, "Exception " + exc.getClass().getName() + " Message " + exc.getMessage());
		}
	}

	public void printMsg(String str)
	{
		print(m_pw, str, true);
	}

	public void printMsg(String str, boolean newline)
	{
		print(m_pw, str, newline);
	}

	/**
	 * A failed local-host lookup is only logged; the listener still starts.
	 */
	public void startServer()
	{
		InetAddress addr = null;
  
		try
		{
			addr = InetAddress.getLocalHost();
			printMsg("Starting BootP Server at address " + addr.toString());
		}
		catch (UnknownHostException exc)
		{
			LEDebug.getLog().logln(30, "Unknown Host");
		}
	  
		super.startServer();
	}

	/**
	 * Clearing the client stops delivery until setClient is called again.
	 */
	public void stopServer()
	{
		printMsg("Terminating BootP Server");
		m_client = null;
		super.stopServer();
	}
}
