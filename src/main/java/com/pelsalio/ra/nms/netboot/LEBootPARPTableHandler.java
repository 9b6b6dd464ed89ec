package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEOctets;

import java.io.BufferedReader;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Answers BootP requests from LE devices that have no IP address yet. It looks up the client's MAC
 * string in a table that maps MAC strings to IP strings.
 */
public class LEBootPARPTableHandler extends LEBootPPacketHandler
{
	private LEOctets m_serverIPAddress;
	private InetAddress m_broadcastIPAddress;
	private Hashtable m_arpTable;
	
	/** 
	 * This constructor takes an ARP table that was created elsewhere.
	 */
	public LEBootPARPTableHandler(Hashtable arpTable, String serverIPAddress, InetAddress broadcastIPAddress)
		throws SecurityException, SocketException
	{
		super();
		
		// The table is kept by reference, so later changes the caller makes to it are seen here.
		m_arpTable = arpTable;
		m_serverIPAddress = new LEOctets(serverIPAddress);
		m_broadcastIPAddress = broadcastIPAddress;
	}
	
	/** 
	 * This constructor builds the ARP table from the given reader.
	 */
	public LEBootPARPTableHandler(BufferedReader reader, String serverIPAddress, InetAddress broadcastIPAddress)
		throws SecurityException, SocketException
	{
		super();
			
		m_serverIPAddress = new LEOctets(serverIPAddress);
		m_broadcastIPAddress = broadcastIPAddress;
		
		createARPTable(reader);
	}
	
	/** A Bootp packet from an LE device arrived */
	public void receivedLEBootPPacket(LEBootPPacket aBootPpkt)
	{		
		// Does the client lack an IP address and do we have an ARP Table? 
		if (
			!(aBootPpkt.getClientIPAddress().toString().equals("0.0.0.0"))
			|| 
			m_arpTable == null
		)
				return;
		// The key is lowercase hex pairs joined by colons, e.g. 00:c0:05:12:ab:cd. A table key
		// written in uppercase never matches.
		String macAddr = convertHardwareAddress(aBootPpkt.getClientHardwareAddress(), aBootPpkt.getHardwareAddressLength());
		LEBootPServer.GetServer().printMsg("BootP packet from MAC address " + macAddr);
				
		if (m_arpTable.containsKey(macAddr))
		{
			String clientIPaddressStr = (String)m_arpTable.get(macAddr);
			//create an octets of the string
			LEOctets clientOctet = new LEOctets(clientIPaddressStr);
				
			//update the packet and send to the client
			aBootPpkt.setReply();
			aBootPpkt.setYourIPAddress(clientOctet);
			aBootPpkt.setServerIPAddress(m_serverIPAddress);
			LEBootPServer.GetServer().printMsg("Found IP address " + clientIPaddressStr);
			sendBootPPacket(aBootPpkt);
			// Observers get a two-element array: MAC string first, then the IP string sent.
			String[] args = new String[] { macAddr, clientIPaddressStr };
			notifyObservers(args);
		}		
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
	
	/**
	 * Replaces the whole table by reference. Entries are not merged.
	 */
	public void updateARPTable(Hashtable arpTable)
	{
		m_arpTable = arpTable;
	}

	/**
	 * Merges entries into the current table, which must not be null. It returns the keys whose IP
	 * changed, each mapped to its old IP. New keys are added but are not reported.
	 */
	public Hashtable appendARPTable(Hashtable arpTable)
	{
		Hashtable diffEntryTable = new Hashtable();
		
		Enumeration enumerationKeys = arpTable.keys();
		String key;
		
		while (enumerationKeys.hasMoreElements())
		{
			key = (String) enumerationKeys.nextElement();
			if (m_arpTable.containsKey(key))
			{
				String oldIPAddressStr = (String) m_arpTable.get(key);
				if (!(oldIPAddressStr.equals(arpTable.get(key))))
				{
					diffEntryTable.put(key, oldIPAddressStr);
					m_arpTable.remove(key);
					m_arpTable.put(key, arpTable.get(key));
				}
			} 
			else 
			{
				m_arpTable.put(key, arpTable.get(key));
			}
		}
		
		return diffEntryTable;
	}

	private String convertHardwareAddress(byte[] macHexAddr, int length)
	{
		StringBuffer macStrAddr = new StringBuffer();
			
		// length comes from the packet's header byte. A value above 127 reads as negative and
		// yields an empty string.
		for (int i = 0; i < length; i++)
		{
			if (i > 0)
				macStrAddr.append(":");
				
			// The mask keeps the high nibble as 0..15 despite the sign bit. For example 0xC0 gives
			// 12, which prints as 'c'.
			macStrAddr.append(Character.forDigit((macHexAddr[i] & 0xf0) / 16, 16));
			macStrAddr.append(Character.forDigit(macHexAddr[i] & 0x0f, 16));
		}
			
		return macStrAddr.toString();
	}

	private void createARPTable(BufferedReader reader)
	{
		// each line holds an IP address followed by a MAC address;
		// the table maps the MAC address to the IP address

		m_arpTable = new Hashtable();
		String line;

		try
		{
			while ((line = reader.readLine()) != null)
			{
				StringTokenizer st = new StringTokenizer(line);
				// A blank line is skipped, as is a line with only one token.
				if (!st.hasMoreTokens())
					continue;
				String ipAddressStr = st.nextToken();
	
				if (st.hasMoreElements())
				{
					String macAddressStr = st.nextToken();
					m_arpTable.put(macAddressStr, ipAddressStr);
				}
			}
		}
		catch (Exception exc)
		{ 
			// a read error ends the table
			LEDebug.getLog().logln(20, exc);
		}
	} 
}
