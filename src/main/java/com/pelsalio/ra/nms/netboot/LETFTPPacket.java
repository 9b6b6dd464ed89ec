/*
 * Base TFTP packet holding only the opcode. The datagram constructor reads the opcode big-endian
 * from the first two bytes of the packet's array, and the factory and read client use it to pick
 * which subclass to build. getBytes and getSize give the 2-byte form; data and error packets
 * replace both.
 */
package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEByteArray;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;

/**
 *
 * LETFTPPacket.java
 *
 * Base TFTP packet holding the opcode
 *
 */

public class LETFTPPacket
{
    public static final short READ_REQUEST =   1;
    public static final short WRITE_REQUEST =  2;
    public static final short DATA =           3;
    public static final short ACK =            4;
    public static final short ERROR =          5;
    public static final short OPTION_ACK =     6;
    private static final int MAX_PACKET_SIZE = 2;

    protected short m_opcode;
    private byte[] m_data;

    public LETFTPPacket()
    {
    }

    public LETFTPPacket(DatagramPacket pkt)
    {
        ByteArrayInputStream bais =
                     new ByteArrayInputStream(pkt.getData());
        DataInputStream dis = new DataInputStream(bais);

        try
        {
            // If the read fails, m_opcode stays 0. That matches none of the opcode constants, so
            // callers take their unknown-packet branch.
            m_opcode = dis.readShort();
        }
        catch (IOException ioe)
        {
            LETFTPServer.GetServer().printMsg("Problem reading from input data stream");
        }
    }

    public short getOpcode()
    {
        return m_opcode;
    }

    public byte[] getBytes()
    {
        m_data = new byte[MAX_PACKET_SIZE];
        LEByteArray.CopyShort(m_opcode, m_data, 0);
        return m_data;
    }

    public int getSize()
    {
        return MAX_PACKET_SIZE;
    }
}
