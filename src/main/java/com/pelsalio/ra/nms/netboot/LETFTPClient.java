/*
 * Base class for one TFTP transfer per request. The constructor records the requester's address
 * and port from the request datagram, then binds its own UDP socket on the first free local port,
 * so each transfer talks to its peer from a separate port. Subclasses call setFilePath to fix the
 * file, send packets to the recorded peer through send, read replies from getSocket, and move
 * m_state through the state constants, which getState and getStateStr report. terminate and
 * finalize both close the socket and null it.
 */
package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEAppInfo;
import com.pelsalio.ra.nms.util.LEDebug;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public abstract
class LETFTPClient
{
    /**
     * These bound the local-port search in createSocket: the first port tried, and an exclusive
     * upper limit, so ports 1024 through 19999 are candidates.
     */
    private static final int       IPPORT_RESERVED_START = 1024;
    private static final int       IPPORT_RESERVED_END = 20000;

    private int               m_remotePort;
    private InetAddress       m_remoteIPAddress;
    private String            m_fullPath;
    private DatagramSocket    m_socket;

    /**
     * m_state starts at INIT; only subclasses change it. getStateStr maps these four values to the
     * matching *_STR texts.
     */
    public static final int   INIT = 1;
    public static final int   XFER_IN_PROGRESS = 2;
    public static final int   END_FAIL = 3;
    public static final int   END_SUCCESS = 4;

    protected int             m_state = INIT;


    public static final String INIT_STR = "INITIALIZING";
    public static final String IN_PROGRESS_STR = "TRANSFER IN PROGRESS";
    public static final String END_FAIL_STR = "TRANSFER FAILED";
    public static final String END_SUCCESS_STR = "TRANSFER SUCCESSFUL";
    public static final String TERMINATED_STR = "TRANSFER TERMINATED";


    /**
     * The constructor is package-private, so it runs only through subclasses such as
     * LETFTPReadClient. If no port can be bound, it logs and returns with m_socket left null, and
     * the object is still created.
     */
    LETFTPClient(DatagramPacket pkt)
    {
        m_remoteIPAddress = pkt.getAddress();
        m_remotePort = pkt.getPort();

        // createSocket returns null only after every candidate port has failed.
        if ((m_socket = createSocket()) == null)
        {
            LEDebug.getLog().logln(20,
                "Could not open TFTP socket");
            return;
        }

        // The port is printed because the peer sees this port as the transfer's source.
        LETFTPServer.GetServer().printMsg("Socket created on local port "
                + m_socket.getLocalPort());
    }


    public String getFilePath()
    {
        return m_fullPath;
    }

    public int getRemotePort()
    {
        return m_remotePort;
    }

    public InetAddress getRemoteAddress()
    {
        return m_remoteIPAddress;
    }

    public int getState()
    {
        return m_state;
    }

    public String getStateStr()
    {
        // Any value outside the four states falls through to the empty string below.
        switch (m_state)
        {
            case INIT:
                return INIT_STR;
            case XFER_IN_PROGRESS:
                return IN_PROGRESS_STR;
            case END_FAIL:
                return END_FAIL_STR;
            case END_SUCCESS:
                return END_SUCCESS_STR;
        }

        return "";
    }

    /**
     * Only the first getSize() bytes of getBytes() go out. For example, a data packet holding 100
     * bytes sends 104, with its 4 header bytes first. Send failures are logged and swallowed, so
     * callers get no signal that the datagram was lost.
     */
    protected void send(LETFTPPacket pkt)
    {
        DatagramPacket outdp = new DatagramPacket(
                pkt.getBytes(),
                pkt.getSize(),
                m_remoteIPAddress,
                m_remotePort);

        try
        {
                m_socket.send(outdp);
        }
        catch (IOException ioe)
        {
            LEDebug.getLog().logln(20,
                                   "Error sending packet");
            return;
        }
        catch (SecurityException se)
        {
            LEDebug.getLog().logln(20,
                                   "Error sending packet to destination" +
                                   m_remoteIPAddress.toString());
            return;
        }
    }

    /**
     * A null filename selects basePath itself. A name that already starts with basePath and a
     * separator and has no ".." is used unchanged. Any other name is joined to basePath; if it
     * contains "..", every period is removed first, e.g. "../boot.img" becomes "/bootimg".
     */
    protected void setFilePath(String basePath, String filename)
    {
        if (filename != null)
        {

            // The separator check stops a sibling directory from passing as inside the base. With
            // basePath "/tftp", the name "/tftpx/a" fails it and is joined to the base instead of
            // being used as is.
            if (filename.startsWith(basePath) && filename.indexOf("..") == -1  // absolute path
                && (basePath.endsWith(File.separator) || filename.startsWith(File.separator, basePath.length())))
            {
                m_fullPath = filename;
            }
            else   // relative path
            {
                if (filename.indexOf("..") != -1) // path contains double period
                {
                    LETFTPServer.GetServer().printMsg("Filename " + filename);
                    // Remove all periods
                    StringBuffer newfilename = new StringBuffer();
                    char[] fnchars = filename.toCharArray();
                    for (int i = 0, len = filename.length(); i < len; i++)
                    {
                        if (fnchars[i] != '.')
                        {
                            newfilename.append(fnchars[i]);
                        }
                    }

                    filename = newfilename.toString();

                    LETFTPServer.GetServer().printMsg("Replaced by " + filename);
                }
                m_fullPath = LEAppInfo.createFullPath(basePath, filename);
            }
        }
        else // filename is null
        {
            m_fullPath = basePath;
        }
    }

    protected DatagramSocket getSocket()
    {
        return m_socket;
    }

    /**
     * Both a bind failure and a security refusal move on to the next port, so up to 18976 ports
     * are tried in order. null is returned when port 19999 also fails.
     */
    private DatagramSocket createSocket()
    {
        int localPort = IPPORT_RESERVED_START;

        // try successive local ports until one can be bound
        while (true)
        {
            try
            {
                return new DatagramSocket(localPort);
            }
            catch (SocketException se)
            {
                if (++localPort < IPPORT_RESERVED_END)
                {
                    continue;
                }
                else
                {
                    break;
                }
            }
            catch (SecurityException se)
            {
                if (++localPort < IPPORT_RESERVED_END)
                {
                    continue;
                }
                else
                {
                    break;
                }

            }
        }

        return null;
    }

    public abstract String getType();

    public abstract int getBytesTransferred();

    /**
     * The null check lets terminate run more than once, and it also covers a client whose socket
     * was never opened.
     */
    public void terminate()
    {
        LETFTPServer.GetServer().printMsg("Terminating client " +
                m_remoteIPAddress.getHostAddress());
        if(m_socket != null)
        {
            m_socket.close();
            m_socket = null;
        }
    }

    /**
     * This releases the port for a client that is dropped without terminate being called. It uses
     * the same null guard as terminate.
     */
    protected void finalize()
    {
        if(m_socket != null)
        {
            m_socket.close();
            m_socket = null;
        }
    }
}
