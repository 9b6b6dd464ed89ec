package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEObservable;

import java.net.SocketException;

/**
 * Constructing a handler starts the shared server and makes this handler its only client,
 * replacing any earlier one.
 */
public class LEBootPPacketHandler extends LEObservable implements LEBootPClient
{
	/* MAC address prefix of LE devices (hex digits: 0x00 0xC0 0x05) */
	public static final byte[] LE_VENDOR_CODE = 
	{
		(byte) 0x00,
		(byte) 0xC0,
		(byte) 0x05,
	};
 
	public LEBootPPacketHandler()
		throws SecurityException, SocketException
	{
		super();
	    LEBootPServer.GetServer().startServer();
		LEBootPServer.GetServer().setClient(this);
	}

	public void receivedPacket(LEBootPPacket aBootPpkt)
	{
		if (isLEBootPPacket(aBootPpkt))
		{
			receivedLEBootPPacket(aBootPpkt);
		}
		else
		{
			receivedNonLEBootPPacket(aBootPpkt);
		}
	}

	/**
	 * A packet is from an LE device when the first three hardware address bytes equal
	 * LE_VENDOR_CODE, e.g. 00:c0:05:xx:xx:xx.
	 */
	private boolean isLEBootPPacket(LEBootPPacket aBootPpkt)
	{
		for (int i = 0; i < 3; i++)
		{
			if (LE_VENDOR_CODE[i] != aBootPpkt.getClientHardwareAddress()[i])
			{
				return false;
			}
		}
	 
		return true;
	}

	public void receivedLEBootPPacket(LEBootPPacket aBootPpkt)
	{
		// overridden in subclass for specialized behavior
	}

	public void receivedNonLEBootPPacket(LEBootPPacket aBootPpkt)
	{
		// overridden in subclass for specialized behavior
	}
	
	/**
	 * Stops the shared server, which also clears its client. Errors are ignored.
	 */
	public void disconnect()
	{
		try
		{
			LEBootPServer.GetServer().stopServer();
		}
		catch (Exception exc)
		{
			// do nothing
		}
	}
}
