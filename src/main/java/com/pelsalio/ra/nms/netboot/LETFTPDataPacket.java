package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEByteArray;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;

/**
 *
 * LETFTPDataPacket.java
 *
 * Read an incoming/outgoing Data block from/to a file and generate/send a data packet
 * accordingly.
 *
 */

public class LETFTPDataPacket
    extends LETFTPPacket
{
    /**
     * A 4-byte header (opcode and block number) plus 512 data bytes.
     */
    private static final int MAX_PACKET_SIZE = 4 + 512;

    private short m_blockNum;
    private int  m_dataLen;
    private byte[] m_data;

    /**
     * Creates a TFTP data packet to be sent
     *
     * @param file   ftp file object
     *
     * @param blknum next block to be read
     *
     * Reads the required number of bytes from file/buffer
     *
     */
    public LETFTPDataPacket(LETFTPInFile file,
                            short blknum)
        throws IOException
    {
        // The header is written first so that file data lands at offset 4.
        m_data = new byte[MAX_PACKET_SIZE];

        int dataPtr = 0;

        m_blockNum = blknum;

        LEByteArray.CopyShort(DATA, m_data, dataPtr);
        dataPtr += 2;

        LEByteArray.CopyShort(m_blockNum, m_data, dataPtr);
        dataPtr += 2;

        try
        {
            // The file's block size must not exceed 512, because only 512 bytes follow the header
            // in m_data.
            m_dataLen = file.getBlock(m_data, dataPtr);
            // A zero-length block tells the receiver the file is complete. This is needed when the
            // size is a multiple of 512: a 1024-byte file goes out as blocks 1 and 2 of 512 bytes,
            // then block 3 of 0 bytes.
            if (m_dataLen < 0) // end of file: send an empty block
            {
                m_dataLen = 0;
            }
        }
        catch (IOException ioe)
        {
            throw ioe;
        }
    }

    /**
     * Parses only the block number and data length; m_data stays null for a received packet. The
     * data itself is written by putToFile.
     */
    public LETFTPDataPacket(DatagramPacket pkt)
    {
        ByteArrayInputStream bais =
                     new ByteArrayInputStream(pkt.getData());
        DataInputStream dis = new DataInputStream(bais);

        try
        {
            dis.skipBytes(2);   // skip opcode that was already read
            m_blockNum = dis.readShort();
            // The length includes the 4-byte header, e.g. a 516-byte packet carries 512 data
            // bytes.
            m_dataLen = pkt.getLength() - 4; // rest of data in packet
        }
        catch (IOException ioe)
        {
            LETFTPServer.GetServer().printMsg("Problem reading TFTP Data packet from stream");
            return;
        }
    }

    /**
     * Reads data from a datagram packet and writes to an output file
     *
     *
     * @param ftpfile   ftp file to write into
     * @param pkt       pkt to be read
     * Reads the required number of bytes from pkt and writes to file
     */

    public void putToFile(LETFTPOutFile ftpfile,
                          DatagramPacket pkt)
        throws IOException
    {
        try
        {
            ftpfile.putToFile(pkt.getData(), 4, pkt.getLength() - 4); // skip opcode and block number
        }
        catch (IOException ioe)
        {
            LETFTPServer.GetServer().printMsg("Problem writing to file");
            throw ioe;
        }
    }

    public byte[] getBytes()
    {
        return m_data;
    }

    /**
     * The wire size, e.g. 516 for a full block and 4 for the final empty block.
     */
    public int getSize()
    {
        return m_dataLen + 4;   // 4 bytes of header
        // m_dataLen is set by the constructor
    }

    public short getBlockNum()
    {
        return m_blockNum;
    }

    public int getDataLen()
    {
        return m_dataLen;
    }

    public void printPacket()
    {
        LETFTPServer.GetServer().printMsg("Data packet", false);
        LETFTPServer.GetServer().printMsg(" Block number: " + m_blockNum, false);
    }
}
