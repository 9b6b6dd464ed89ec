/*
 * Writes received bytes to a file. The constructor creates the file, truncating any existing one.
 * putToFile appends each slice in call order through a buffer, and close must be called so
 * buffered bytes are flushed before the file is released.
 */
package com.pelsalio.ra.nms.netboot;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *
 * LETFTPOutFile.java
 *
 * Write data into a file
 *
 */

public class LETFTPOutFile
{
    private BufferedOutputStream m_bout;

    private int m_offset;

    public LETFTPOutFile(String fname)
        throws IOException
    {
        FileOutputStream fout = new FileOutputStream(fname);
        m_bout = new BufferedOutputStream(fout);
    }

    public void putToFile(byte[] buf, int offset, int len)
        throws IOException
    {
        m_bout.write(buf, offset, len);
    }

    public void close()
        throws IOException
    {
        m_bout.flush();
        m_bout.close();
    }
}
