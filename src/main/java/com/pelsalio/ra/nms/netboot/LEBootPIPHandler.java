/*
 * Answers each BootP request whose MAC carries the LE vendor prefix with one fixed client address
 * and this server's address, broadcasting the reply to a configured address.
 */
package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEOctets;

import java.net.InetAddress;
import java.net.SocketException;

public class LEBootPIPHandler extends LEBootPPacketHandler
{
	private LEOctets         m_clientIPAddress;
	private LEOctets         m_serverIPAddress;
	private InetAddress m_broadcastIPAddress;

	/**
	 * The superclass constructor starts the shared BootP server and registers this handler as its
	 * client, replacing any earlier one.
	 */
	public LEBootPIPHandler(String clientIPAddress, String serverIPAddress, InetAddress broadcastIPAddress)
		throws SecurityException, SocketException
	{
		super();

		m_clientIPAddress = new LEOctets(clientIPAddress);
		m_serverIPAddress = new LEOctets(serverIPAddress);
		m_broadcastIPAddress = broadcastIPAddress;
	}

	/** A Bootp packet from an LE device arrived */
	public void receivedLEBootPPacket(LEBootPPacket aBootPpkt)
	{		
		// Reply with the configured addresses; assign the client address only if it has none
		aBootPpkt.setReply();
		// A client that already reports an address gets a reply whose assigned address is left as
		// the request carried it.
		if (aBootPpkt.getClientIPAddress().toString().equals("0.0.0.0"))
			aBootPpkt.setYourIPAddress(m_clientIPAddress);

		aBootPpkt.setServerIPAddress(m_serverIPAddress);
		sendBootPPacket(aBootPpkt);
	}

	public void sendBootPPacket(LEBootPPacket aBootPpkt)
	{
		try
		{
			LEBootPServer.GetServer().sendPacket(aBootPpkt, m_broadcastIPAddress);
		}
		catch (Exception exc)
		{
			LEDebug.getLog().logln(20, exc);			
		}
	}
}
