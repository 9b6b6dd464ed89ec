/*
 * Serves one TFTP read request. The constructor resolves the requested path under the server's
 * base directory and sends block 1 on the caller's thread. If that block is a full 512 bytes, it
 * starts a thread running run, which waits for each ACK and sends the next block until a block
 * shorter than 512 goes out. Timeouts and unexpected packets lead to resends of m_lastPkt, bounded
 * by the server's retry limit. m_blockNum, m_lastPkt and m_timeLastPktSent are shared by run,
 * sendDataPkt, resendLastPkt, getNewTimeout and getBytesTransferred.
 */
package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEDebug;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;

public class LETFTPReadClient
extends LETFTPClient
implements Runnable
{

    /**
     * A data length below this marks the last block. A file whose size is an exact multiple of 512
     * therefore ends with an empty block: a 1024-byte file goes out as two full blocks and then
     * block 3 with 0 bytes.
     */
    public static final int TFTP_READ_BLOCK_SIZE = 512;

    private Thread m_clientThread;

    /**
     * Number of the block most recently sent. It is incremented before each new block is built and
     * reset to 1 whenever sendFirstPacket runs.
     */
    private short m_blockNum;

    private LETFTPInFile m_tftpFile;

    /**
     * Kept so resendLastPkt can repeat it, and so getBytesTransferred can add the real length of
     * the final block.
     */
    private LETFTPDataPacket m_lastPkt;
    /**
     * Time in milliseconds of the last send. While it is 0, getNewTimeout reports no time left.
     */
    private long m_timeLastPktSent;

    LETFTPReadClient(DatagramPacket reqpkt)
    {
        super(reqpkt);

        // Decode packet
        LETFTPReqPacket req = new LETFTPReqPacket(reqpkt);
        LETFTPServer.GetServer().printMsg("Packet received:");
        req.printPacket();
        setFilePath(LETFTPServer.GetServer().getBaseDir(),
                    req.getFileName());

        // file name converted to absolute or relative path, as necessary

        m_lastPkt =  sendFirstPacket();

        // null means sendFirstPacket has already sent an error packet to the peer and set
        // END_FAIL.
        if (m_lastPkt != null)
        {
            // Exactly 512 bytes means more data may follow. Even a 512-byte file starts the
            // thread, which then sends an empty block 2.
            if (m_lastPkt.getDataLen() == TFTP_READ_BLOCK_SIZE) // could be more
            {
                m_clientThread = new Thread(this);
                m_state = INIT;
                m_clientThread.start();
            }
            else // only one block - we are done
            {
                m_state = END_SUCCESS;
            }
        }
        // else do nothing, state is failure
    }

    /**
     * Checks that the canonical path lies under the base directory, opens the file and sends block
     * 1. Each failure maps to an error code: a missing file to FILE_NOT_FOUND, a security refusal
     * (including the base-directory check) to ACCESS_VIOLATION, and any other I/O failure,
     * including canonicalization, to UNDEFINED. The FileNotFoundException catch has to stay ahead
     * of IOException, which it extends.
     */
    private LETFTPDataPacket sendFirstPacket()
    {
        try
        {
            // The check runs on canonical paths before the file is opened, so ".." parts and
            // symbolic links are resolved first.
            if (!isWithinBaseDir(LETFTPServer.GetServer().getBaseDir(), getFilePath()))
            {
                throw new SecurityException("Path outside base directory: " + getFilePath());
            }
            m_tftpFile = new LETFTPInFile(getFilePath(),
                                          TFTP_READ_BLOCK_SIZE);
            m_blockNum = 1;
            LETFTPDataPacket dp = new LETFTPDataPacket(m_tftpFile, m_blockNum);
            LETFTPServer.GetServer().printMsg("Sending Data of length " + dp.getDataLen());
            sendDataPkt(dp);
            return dp;
        }
        catch (FileNotFoundException fnf)
        {
            LETFTPServer.GetServer().printMsg("File Not Found: " + getFilePath());
            LETFTPPacket pkt = new LETFTPErrorPacket(LETFTPErrorPacket.FILE_NOT_FOUND,
                                                  LETFTPErrorPacket.NO_MESSAGE);

            send(pkt);
            m_state = END_FAIL;
            return null;
        }
        catch (SecurityException se)
        {
            LETFTPServer.GetServer().printMsg("Could not read File: " + getFilePath());
            LETFTPPacket pkt = new LETFTPErrorPacket(LETFTPErrorPacket.ACCESS_VIOLATION,
                                                  LETFTPErrorPacket.NO_MESSAGE);

            send(pkt);
            m_state = END_FAIL;
            return null;
        }
        catch (IOException ioe)
        {
            LETFTPServer.GetServer().printMsg("Exception when reading File: " + getFilePath());
            LETFTPPacket pkt = new LETFTPErrorPacket(LETFTPErrorPacket.UNDEFINED,
                                                  LETFTPErrorPacket.NO_MESSAGE);

            send(pkt);
            m_state = END_FAIL;
            return null;
        }
    }

    public void run()
    {
        int numRetries = 0;

        byte[] buffer;

        // Four bytes hold an ACK's opcode and block number. Longer datagrams are cut to this size
        // on receive, so an error packet's message text is not kept.
        buffer = new byte[4];

        DatagramPacket inPkt = new DatagramPacket(buffer, buffer.length);

        m_state = XFER_IN_PROGRESS;
        try
        {
            // The server's interval is in seconds and setSoTimeout takes milliseconds.
            getSocket().setSoTimeout(LETFTPServer.GetServer().getTimeoutInterval() * 1000);
            while (true)
            {
                try
                {
                    // A timeout throws SocketTimeoutException, a subclass of
                    // InterruptedIOException, so it lands in the resend handler below.
                    getSocket().receive(inPkt);  // blocks until timeout
                    LETFTPServer.GetServer().printMsg("Received packet ");
                    // Only the port is compared with the requester's, not the address.
                    if (inPkt.getPort() == this.getRemotePort())
                    {
                        LETFTPPacket tmppkt = new LETFTPPacket(inPkt);

                        if (tmppkt.getOpcode() == LETFTPPacket.ACK)
                        {
                            LETFTPAckPacket pkt = new LETFTPAckPacket(inPkt);

                            // Only an ACK for the block just sent advances the transfer.
                            // numRetries is reset only here.
                            if (pkt.getBlockNum() == m_blockNum)
                            {
                                m_blockNum++;
                                LETFTPDataPacket dp = new LETFTPDataPacket(m_tftpFile, m_blockNum);
                                LETFTPServer.GetServer().printMsg("Sending Block "
                                    + Integer.toString(m_blockNum)
                                    + " of length "
                                    + dp.getDataLen()
                                    + " to port "
                                    + this.getSocket().getLocalPort());
                                sendDataPkt(dp);

                                numRetries = 0; // reset retry count

                                // A short block means end of file, and the thread returns without
                                // waiting for the final ACK.
                                if (dp.getDataLen() < TFTP_READ_BLOCK_SIZE)
                                {
                                    LETFTPServer.GetServer().printMsg("Reached EOF ");
                                    m_state = END_SUCCESS;
                                    return;
                                }
                                else
                                {
                                    continue;
                                }
                            }
                            else
                            {
                                LETFTPServer.GetServer().printMsg("Invalid block number " + Integer.toString(pkt
                                            .getBlockNum()));
                                int timeout;

                                // With time left, the socket waits only for the remainder. For
                                // example, with a 5-second interval and a stray ACK arriving 2000
                                // ms after the send, the new timeout is 3000 ms. With no time
                                // left, the last block is resent and counts as a retry.
                                if ((timeout = getNewTimeout(System.currentTimeMillis())) != 0)
                                {
                                    getSocket().setSoTimeout(timeout);
                                }
                                else if (!resendLastPkt(numRetries++)) // try again.
                                {
                                    m_state = END_FAIL;
                                    return;
                                }
                            }
                        }
                        else if (tmppkt.getOpcode() == LETFTPPacket.ERROR)
                        {
                            LETFTPErrorPacket errPkt = new LETFTPErrorPacket(inPkt);
                            LETFTPServer.GetServer().printMsg("Error packet received from client on port " + Integer
                                    .toString(getSocket().getLocalPort()));
                            errPkt.printPacket();

                            m_state = END_FAIL;
                            return;
                        }
                        else if (tmppkt.getOpcode() == LETFTPPacket.READ_REQUEST)
                        {
                            LETFTPServer.GetServer().printMsg("Received Read Request on port sending data");

                            LETFTPServer.GetServer().printMsg("Sending first packet");
                            // A repeated read request restarts the transfer from block 1 with the
                            // file opened again.
                            m_lastPkt = sendFirstPacket();

                            if (m_lastPkt != null)
                            {
                                if (m_lastPkt.getDataLen() != TFTP_READ_BLOCK_SIZE)
                                {
                                    m_state = END_SUCCESS;
                                    return;
                                }
                                else
                                {
                                    continue;
                                }
                            }
                            else
                            {
                                return; // error already reported
                            }
                        }
                        else
                        {
                            LETFTPServer.GetServer().printMsg("Unexpected packet received from client on port " + Integer
                                    .toString(getSocket().getLocalPort()));

                            int newTimeout = 0;

                            if ((newTimeout = getNewTimeout(System.currentTimeMillis())) != 0)
                            {
                                getSocket().setSoTimeout(newTimeout); // make socket wait again
                            }
                            else if (!resendLastPkt(numRetries++)) // try again.
                            {
                                m_state = END_FAIL;
                                return;
                            }
                        }
                    }
                    else // wrong port
                    {
                        // Report error to the sender from the wrong port, and wait only for what
                        // is left of the interval
                        LETFTPErrorPacket pkt = new LETFTPErrorPacket(
                            LETFTPErrorPacket.UNKNOWN_TID,
                            LETFTPErrorPacket.NO_MESSAGE);
                        getSocket().send(new DatagramPacket(pkt.getBytes(), pkt.getSize(), inPkt.getSocketAddress()));
                        // setSoTimeout(0) would mean waiting forever, so 1 ms is used when no time
                        // is left. The next receive then times out almost at once and triggers a
                        // resend.
                        getSocket().setSoTimeout(Math.max(1, getNewTimeout(System.currentTimeMillis())));
                        LETFTPServer.GetServer().printMsg("Unexpected port" + Integer.toString(inPkt.getPort()));
                        pkt.printPacket();
                    }
                }
                catch (InterruptedIOException e)
                {
                    LETFTPServer.GetServer().printMsg("Socket timed out");
                    // numRetries is passed first and incremented afterwards, so the count includes
                    // this attempt.
                    if (!resendLastPkt(numRetries++)) // try again.
                    {
                        m_state = END_FAIL;
                        return;
                    }
                }
            }
        }
        catch (Exception e)
        {
            LEDebug.getLog().logln(20, e);
            m_state = END_FAIL;
        }
    }

    /**
     * While running or after failure, every block up to m_blockNum counts as 512 bytes. On success
     * the last block counts its real length, e.g. m_blockNum 3 with 100 bytes gives 2 * 512 + 100
     * = 1124. m_blockNum is read as unsigned, so blocks past 32767 count too.
     */
    public int getBytesTransferred()
    {
        if (m_state == INIT || m_state == XFER_IN_PROGRESS || m_state == END_FAIL)
        {
            return (m_blockNum & 0xffff) * TFTP_READ_BLOCK_SIZE;
        }
        else if (m_state == END_SUCCESS)
        {
            return (((m_blockNum & 0xffff) - 1) * TFTP_READ_BLOCK_SIZE + m_lastPkt.getDataLen());
        }
        else
        {
            return 0; // shouldn't come here at all
        }
    }

    public String getType()
    {
        return "READ";
    }

    /**
     * The transfer thread is stopped before super.terminate closes and nulls the socket that run
     * uses.
     */
    public void terminate()
    {
        if (m_clientThread != null)
        {
            m_clientThread.stop();
            m_clientThread = null;
        }

        super.terminate();
    }

    /**
     * Each send also restarts the full timeout and records the send time and packet, which
     * getNewTimeout and resendLastPkt depend on. Exceptions are logged only, so the caller carries
     * on as if the send worked.
     */
    private void sendDataPkt(LETFTPDataPacket dp)
    {
        try
        {
            send(dp);
            this.getSocket().setSoTimeout(LETFTPServer.GetServer().getTimeoutInterval() * 1000);
            m_timeLastPktSent = System.currentTimeMillis();
            m_lastPkt = dp;
        }
        catch (Exception e)
        {
            LEDebug.getLog().logln(20, e);
        }
    }

    /**
     * Callers pass numRetries before incrementing it. With a limit of 3, calls with 0, 1 and 2
     * resend, and the fourth call, with 3, returns false and ends the transfer.
     */
    private boolean resendLastPkt(int numRetries)
    {
        if (numRetries < LETFTPServer.GetServer().getMaxRetries())
        {
            LETFTPServer.GetServer().printMsg("Resending packet to port "
                + Integer.toString(this.getSocket().getLocalPort()));

            if (m_lastPkt != null)
            {
                sendDataPkt(m_lastPkt);
                m_lastPkt.printPacket();
            }
            else
            {
                LETFTPServer.GetServer().printMsg("Last packet was null");
            }
            return true;
        }
        else
        {
            LETFTPServer.GetServer().printMsg("Sent Max retries for port "
                + Integer.toString(this.getSocket().getLocalPort()));
            return false;
        }
    }

    /**
     * The separator is appended so that a sibling sharing the prefix is rejected: with base
     * "/srv/tftp", "/srv/tftpx/a" fails. The base itself is accepted by the equality test.
     * Canonicalization errors propagate to sendFirstPacket as an IOException.
     */
    private static boolean isWithinBaseDir(String baseDir, String path)
        throws IOException
    {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        if (target.equals(base))
        {
            return true;
        }
        if (!base.endsWith(File.separator))
        {
            base = base + File.separator;
        }
        return target.startsWith(base);
    }

    // returns the remaining timeout in ms, or 0 if it has already elapsed
    private int getNewTimeout(long currTime)
    {
        // The clock is read again here and compared with the send time, so a clock that moved
        // behind the send time gives 0. An elapsed time exactly equal to the interval also yields
        // 0 through the subtraction below.
        if (m_timeLastPktSent != 0 && System.currentTimeMillis() >= m_timeLastPktSent)
        {
            if ((currTime - m_timeLastPktSent) > (LETFTPServer.GetServer().getTimeoutInterval() * 1000))
            {
                return 0; // try again
            }
            else
            {
                return
                    (int)((LETFTPServer.GetServer().getTimeoutInterval()
                        * 1000
                        - (currTime - m_timeLastPktSent)));
            }
        }
        else
        {
            return 0;
        }
    }
}
