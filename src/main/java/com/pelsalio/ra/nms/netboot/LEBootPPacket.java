/*
 * Holds one BootP message as separate fields and converts it to and from the fixed 300-byte wire
 * layout. readData parses a received datagram field by field, handlers use the setters to turn a
 * request into a reply, and dumpData writes the same fields back in the same order and at the same
 * offsets. Opcode 1 marks a request and 2 a reply.
 */
package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEByteArray;
import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEOctets;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class LEBootPPacket
{
	/**
	 * Field offsets: opcode 0, hardware type 1, address length 2, hops 3, transaction ID 4,
	 * seconds 8, pad 10, client IP 12, your IP 16, server IP 20, gateway IP 24, hardware address
	 * 28, server name 44, boot file 108, vendor data 236; 236 plus 64 gives the 300 bytes.
	 */
	public final static int PACKET_SIZE                   = 300;
	public final static int CLIENT_HARDWARE_ADDRESS_LENGTH = 16;
	public final static int SERVER_HOSTNAME_LENGTH         = 64;
	public final static int FILENAME_LENGTH                = 128;
	public final static int VENDOR_INFO_LENGTH             = 64;

	byte    m_opcode;
	byte    m_hardwareType;
	byte    m_hardwareAddressLength;
	byte    m_hopCount;
	int  m_transactionID;
	short m_numberSeconds;
	short m_pad;
	/**
	 * IP addresses are kept as 32-bit ints with the first octet in the top byte, as readInt yields
	 * them, and are wrapped in a new LEOctets on each get.
	 */
	int  m_clientIPAddress;
	int  m_yourIPAddress;
	int  m_serverIPAddress;
	int  m_gatewayIPAddress;
	byte[]  m_clientHardwareAddress = new byte[CLIENT_HARDWARE_ADDRESS_LENGTH];
	String  m_serverHostname;
	String  m_bootFilename;
	byte[]  m_vendorInfo   = new byte[VENDOR_INFO_LENGTH];

	public LEBootPPacket()
	{
		m_serverHostname = "";
		m_bootFilename = "";
	}

	/**
	 * If data is too short, fields read before the failure keep their values, the rest stay unset,
	 * and the error is only logged.
	 */
	public LEBootPPacket(byte[] data)
	{
		readData(data);
	}

	void readData(byte[] data)
	{
		ByteArrayInputStream bytestream = new ByteArrayInputStream(data);
		DataInputStream      datastream = new DataInputStream(bytestream);
		
		try
		{
			// DataInputStream reads big-endian, matching the network byte order of the wire
			// layout.
			m_opcode                = datastream.readByte();
			m_hardwareType          = datastream.readByte();
			m_hardwareAddressLength = datastream.readByte();
			m_hopCount              = datastream.readByte();
			m_transactionID         = datastream.readInt();
			m_numberSeconds         = datastream.readShort();
			m_pad                   = datastream.readShort();
			m_clientIPAddress       = datastream.readInt();
			m_yourIPAddress         = datastream.readInt();
			m_serverIPAddress       = datastream.readInt();
			m_gatewayIPAddress      = datastream.readInt();
			// scratch buffer shared by the server name and boot file name fields
			byte[] byteArr = new byte[PACKET_SIZE];
			
			datastream.read(m_clientHardwareAddress, 0, CLIENT_HARDWARE_ADDRESS_LENGTH);
			datastream.read(byteArr, 0, SERVER_HOSTNAME_LENGTH);
			// Decodes all 64 bytes of the field, padding included, not just the text before it.
			m_serverHostname = new String(byteArr, 0, SERVER_HOSTNAME_LENGTH);
			datastream.read(byteArr, 0, FILENAME_LENGTH);
			m_bootFilename = new String(byteArr, 0, FILENAME_LENGTH);
			datastream.read(m_vendorInfo, 0, VENDOR_INFO_LENGTH);
		}
		catch (Exception exc)
		{
			LEDebug.getLog().logln(20, exc);
		}
	}

	public void setRequest()
	{
		m_opcode = 1;
	}

	public void setReply()
	{
		m_opcode = 2;
	}

	public void setHardware(byte aType, byte aLength)
	{
		m_hardwareType          = aType;
		m_hardwareAddressLength = aLength;
	}

	public void setClientIPAddress(LEOctets aClientIPAddress)
	{
		m_clientIPAddress = aClientIPAddress.toInt();
	}

	public void setYourIPAddress(LEOctets aYourIPAddress)
	{
		m_yourIPAddress = aYourIPAddress.toInt();
	}

	public void setServerIPAddress(LEOctets aServerIPAddress)
	{
		m_serverIPAddress = aServerIPAddress.toInt();
	}

	public void setGatewayIPAddress(LEOctets aGatewayIPAddress)
	{
		m_gatewayIPAddress = aGatewayIPAddress.toInt();
	}

	public void setClientHardwareAddress(byte[] aHardwareAddress)
	{
		LEByteArray.CopyBytes(aHardwareAddress, m_clientHardwareAddress, 0, aHardwareAddress.length);
	}
 
	public void setServerHostName(String aHostName)
	{
		m_serverHostname = new String(aHostName);		
	}

	public void setBootFilename(String aFilename)
	{
		m_bootFilename = new String(aFilename);		
	}

	public void setVendorInfo(byte[] aVendorInfo)
	{
		LEByteArray.CopyBytes(aVendorInfo, m_vendorInfo, 0, VENDOR_INFO_LENGTH);
	}

	/**
	 * The array starts zero-filled, so unset fields go out as zeros. Name and file copy only their
	 * own length, but the offset then advances by the full field width, keeping each later field
	 * at its fixed position; a 10-character file name leaves 118 zero bytes before the vendor data
	 * at 236.
	 */
	public byte[] dumpData()
	{
		byte[] dataarray = new byte[PACKET_SIZE];
		int      offset    = 0;

		dataarray[offset++] = m_opcode;
		dataarray[offset++] = m_hardwareType;
		dataarray[offset++] = m_hardwareAddressLength;
		dataarray[offset++] = m_hopCount;

		LEByteArray.CopyInt(m_transactionID, dataarray, offset);
		offset += 4;
		LEByteArray.CopyShort(m_numberSeconds, dataarray, offset);         
		offset += 2;
		LEByteArray.CopyShort(m_pad, dataarray, offset);
		offset += 2;

		LEByteArray.CopyInt(m_clientIPAddress, dataarray, offset);
		offset += 4;
		LEByteArray.CopyInt(m_yourIPAddress, dataarray, offset);
		offset += 4;
		LEByteArray.CopyInt(m_serverIPAddress, dataarray, offset);
		offset += 4;
		LEByteArray.CopyInt(m_gatewayIPAddress, dataarray, offset);         
		offset += 4;
		LEByteArray.CopyBytes(m_clientHardwareAddress, dataarray, offset, CLIENT_HARDWARE_ADDRESS_LENGTH);
		offset += CLIENT_HARDWARE_ADDRESS_LENGTH;
		LEByteArray.CopyBytes(m_serverHostname.getBytes(), dataarray, offset, m_serverHostname.length());
		offset += SERVER_HOSTNAME_LENGTH;
		LEByteArray.CopyBytes(m_bootFilename.getBytes(), dataarray, offset, m_bootFilename.length());
		offset += FILENAME_LENGTH;
		LEByteArray.CopyBytes(m_vendorInfo, dataarray, offset, VENDOR_INFO_LENGTH);

		offset += VENDOR_INFO_LENGTH; 

		return dataarray;
	}
 
	public boolean isRequest()
	{
		if (m_opcode == 1)
			return true;
		return false;
	}

	public boolean isReply()
	{
		if (m_opcode == 2)
			return true;
		return false;
	}

	/**
	 * Always 300, the length sent whatever the content.
	 */
	public int size()
	{
		return PACKET_SIZE;
	}

	public byte getHardwareType()
	{
		return m_hardwareType;
	}

	public byte getHardwareAddressLength()
	{
		return m_hardwareAddressLength;
	}

	public byte getHopCount()
	{
		return m_hopCount;
	}

	public LEOctets getClientIPAddress()
	{
		return new LEOctets(m_clientIPAddress);
	}

	public LEOctets getYourIPAddress()
	{
		return new LEOctets(m_yourIPAddress);
	}

	public LEOctets getServerIPAddress()
	{
		return new LEOctets(m_serverIPAddress);
	}

	public LEOctets getGatewayIPAddress()
	{
		return new LEOctets(m_gatewayIPAddress);
	}

	/**
	 * Returns the internal array, not a copy, so changes by the caller alter the packet.
	 */
	public byte[] getClientHardwareAddress()
	{
		return m_clientHardwareAddress;
	}
 
	public String getServerHostName()
	{
		return m_serverHostname;
	}
 
	public String getBootFilename()
	{
		return m_bootFilename;
	}

	public byte[] getVendorInfo()
	{
		return m_vendorInfo;
	}
}
