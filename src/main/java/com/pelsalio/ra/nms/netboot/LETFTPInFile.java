/*
 * Opens a named file behind a buffer and hands it out in fixed-size chunks. Each getBlock reads up
 * to the block size into the caller's array at the given offset and returns the count, or -1 at
 * end of file; LETFTPDataPacket turns -1 into an empty block. close releases the file.
 */
package com.pelsalio.ra.nms.netboot;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *
 * LETFTPInFile.java
 *
 * Class to read data from file block by block
 *
 */

public class LETFTPInFile
{
    private int m_blockSize;

    private BufferedInputStream m_bin;

    public LETFTPInFile(String fname, int blockSize)
        throws FileNotFoundException, SecurityException
    {
        m_blockSize = blockSize;

        FileInputStream fin = new FileInputStream(fname);
        m_bin = new BufferedInputStream(fin);
    }

    /**
     * The caller's array needs offset plus block size bytes of room. LETFTPDataPacket supplies 516
     * bytes, reading at offset 4 with a block size of 512.
     */
    public int getBlock(byte[] buf, int offset)
        throws IOException
    {
        return m_bin.read(buf, offset, m_blockSize);
    }

    public void close()
        throws IOException
    {
        m_bin.close();
    }
}
