/*
 * Turns incoming request datagrams into transfer clients. addConnection reads the opcode: a read
 * request builds an LETFTPReadClient, whose constructor already sends the first block. That client
 * is stored under the sender's IP string and handed to notifyObservers. Write requests and unknown
 * opcodes are only logged. closeConnections terminates every stored client and empties the table,
 * and getClient looks a client up by the same IP string.
 */
package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEObservable;

import java.net.DatagramPacket;
import java.util.Enumeration;
import java.util.Hashtable;

public class LETFTPClientFactory
    extends LEObservable
{

        LETFTPClientFactory()
        {
        }

        Hashtable m_clients = new Hashtable();

        public void addConnection(DatagramPacket reqpkt)
        {
            LETFTPPacket pkt = new LETFTPPacket(reqpkt);

            if (pkt.getOpcode() == LETFTPPacket.READ_REQUEST)
            {
                LETFTPClient newclnt = new LETFTPReadClient(reqpkt);
                String clntName = newclnt.getRemoteAddress().getHostAddress();
                // The key is the host address alone, so a second request from the same host
                // replaces the earlier entry in the table.
                m_clients.put(clntName, newclnt);
                notifyObservers(newclnt);
            }
            else if (pkt.getOpcode() == LETFTPPacket.WRITE_REQUEST)
            {
                LETFTPServer.GetServer().printMsg("TFTP Write Request received - functionality not supported");
            }
            else
            {
                 LETFTPServer.GetServer().printMsg("Packet is unknown");
            }
        }

        public void closeConnections()
        {
            if (m_clients.isEmpty())
                return;

            try
            {
                Enumeration e = m_clients.keys();
                while (e.hasMoreElements())
                {
                    LETFTPClient clnt = (LETFTPClient)m_clients.get(e.nextElement());
                    clnt.terminate();
                }
                // The table is cleared once, after the whole enumeration, rather than entry by
                // entry inside the loop.
                m_clients.clear();
            }
            catch (Exception ex)
            {
                LEDebug.getLog().logln(20, ex);
            }
        }

        public LETFTPClient getClient(String clientName)
        {
            return (LETFTPClient)m_clients.get(clientName);
        }
}
