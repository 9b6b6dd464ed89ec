package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEByteArray;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;

/**
 * TFTP ERROR packet: opcode, 2-byte error code, message bytes, then a terminating zero byte.
 */
public class LETFTPErrorPacket
    extends LETFTPPacket
{
    public static final short UNDEFINED =                0;
    public static final short FILE_NOT_FOUND =           1;
    public static final short ACCESS_VIOLATION =         2;
    public static final short DISK_FULL =                3;
    public static final short ILLEGAL_TFTP_OPERATION =   4;
    public static final short UNKNOWN_TID =              5;
    public static final short FILE_ALREADY_EXISTS =      6;
    public static final short NO_SUCH_USER =             7;
    public static final short OPTIONS_REJECTED =         8;
    public static final String NO_MESSAGE = "";

    /**
     * The 4 header bytes and the terminating zero leave room for at most 123 message bytes.
     */
    private static final int                    MAX_PACKET_SIZE = 128;

    private short m_errorCode;
    private String m_errorMsg;

    private byte[] m_data;
    private int m_length;

    public LETFTPErrorPacket(short code, String msg)
    {
        m_errorCode = code;
        m_errorMsg = msg;

        m_data = new byte[MAX_PACKET_SIZE];
        int dataptr = 0;

        LEByteArray.CopyShort(ERROR, m_data, dataptr);
        dataptr += 2;
        LEByteArray.CopyShort(m_errorCode, m_data, dataptr);
        dataptr += 2;

        // Copies as many bytes as the string has chars; the two counts agree only when each char
        // encodes to one byte.
        LEByteArray.CopyBytes(m_errorMsg.getBytes(),
                              m_data,
                              dataptr,
                              m_errorMsg.length());

        // With an empty message the packet is 5 bytes: 4 header bytes plus the terminating zero.
        dataptr += m_errorMsg.length();
        m_data[dataptr++] = 0;  // terminating 0

        m_length = dataptr; // handy for sending out bytes;
    }

    public LETFTPErrorPacket(DatagramPacket pkt)
    {
        // The superclass reads the opcode; the stream below starts again at byte 0 and re-reads
        // it.
        super(pkt);
        ByteArrayInputStream bais =
                     new ByteArrayInputStream(pkt.getData());
        DataInputStream dis = new DataInputStream(bais);

        int position = 0;

        try
        {
            m_data = new byte[MAX_PACKET_SIZE];
            m_data[position++] = dis.readByte(); // opcode - first byte
            m_data[position++] = dis.readByte(); // opcode - second byte
            m_data[position++] = dis.readByte(); // error code - first byte
            m_data[position++] = dis.readByte(); // error code - second byte
            // Only the second code byte is used, taken as a signed byte; the first code byte does
            // not enter the code.
            m_errorCode = (short)m_data[position - 1];
            int msgStart = position;

            // Reads the packet's whole backing array, not just getLength bytes, and stops when
            // m_data is full, so a longer message is cut to 123 bytes. If no zero byte comes before
            // the packet's array ends, the EOFException is caught and m_errorMsg and m_length keep
            // null and 0.
            while (position < MAX_PACKET_SIZE)
            {
                if ((m_data[position++] = dis.readByte()) == 0)
                {
                    break;
                }
            }
            m_errorMsg = new String (m_data, msgStart, position - 1 - msgStart);
            m_length = position;
        }
        catch (IOException ioe)
        {
            // position is incremented before each readByte runs, so a value of 1 to 4 means the
            // read failed inside the header, and 5 or more means it failed in the message.
            if (position < 5) // after 4-byte header in which pos is incremented 4 times
            {
                LETFTPServer.GetServer().printMsg("Problem reading from input data stream at byte ");
            }
            // Else we ignore it.
        }
    }

    public byte[] getBytes()
    {
        return m_data;
    }

    public int getSize()
    {
        return m_length;
    }

    public String getErrorMsg()
    {
        return m_errorMsg;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }

    public void printPacket()
    {
        LETFTPServer.GetServer().printMsg("Error packet", false);
        LETFTPServer.GetServer().printMsg(" Error code: "
            + Integer.toString(m_errorCode), false);
        LETFTPServer.GetServer().printMsg(" Error message: " + m_errorMsg, false);
        LETFTPServer.GetServer().printMsg(" Contents: ", false);
        for (int i = 0; i < m_length; i++)
            LETFTPServer.GetServer().printMsg(Byte.toString(m_data[i]), false);
    }
}
