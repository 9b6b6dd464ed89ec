/*
 * Represents a TFTP acknowledgement: four bytes, the ACK opcode followed by the block number, each
 * a two-byte value. One constructor builds the bytes to send, the other reads the block number
 * from a received datagram.
 */
package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEByteArray;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;

public class LETFTPAckPacket extends LETFTPPacket
{
	public final static int MAX_PACKET_SIZE = 4;
	private byte[]   m_data; 
	
	private short m_blockNum;    

	public LETFTPAckPacket(short aBlockNum)
	{ 
		int index = 0;

		m_data = new byte[MAX_PACKET_SIZE];
		m_blockNum = aBlockNum;

		// TFTP ack opcode
		LEByteArray.CopyShort(ACK, m_data, index);
		index += 2;
		LEByteArray.CopyShort(m_blockNum, m_data, index);
		index += 2;
	}

	/**
	 * Skips the opcode without checking it and leaves m_data null, so getBytes returns null for a
	 * parsed packet. readShort is signed, so block 32768 reads as -32768.
	 */
	public LETFTPAckPacket(DatagramPacket aDatagram)
	{
		ByteArrayInputStream bytestream = new ByteArrayInputStream(aDatagram.getData());
		DataInputStream      datastream = new DataInputStream(bytestream);	

		try
		{
			datastream.skipBytes(2);
			m_blockNum = datastream.readShort();
		}
		catch (IOException exc)
		{
			LETFTPServer.GetServer().printMsg("Problem reading from input data stream");
		}
	}

	public byte[] getBytes()
	{
		return m_data;
	}

	public int getSize()
	{
		return MAX_PACKET_SIZE;
	}

	public short getBlockNum()
	{
		return m_blockNum;
	}

	public void printPacket()
	{
		LETFTPServer.GetServer().printMsg("Ack packet", false);
		LETFTPServer.GetServer().printMsg(" Block number: " + m_blockNum, false);
	}
}
