package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEDebug;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;

/**
 * Base UDP listener. One thread receives datagrams on a fixed port and passes each one to process,
 * which subclasses override.
 */
public class LEUDPServer implements Runnable
{
    //////////////////////////////////////////////////////////////////////////
    //		CONSTANT DECLARATIONS
    //////////////////////////////////////////////////////////////////////////
    // The datagram size every host must accept; it holds a whole 300-byte BootP request
    private static final int MAX_PACKET_SIZE = 576;
    
    //////////////////////////////////////////////////////////////////////////
    //		PRIVATES
    //////////////////////////////////////////////////////////////////////////
    private int m_port;
    private volatile Thread m_serverThread;
    private DatagramSocket m_socket;
    private boolean m_serverRunning;
    private String m_errorMsg = "";
    
    public LEUDPServer(int port)
    {
	m_port = port;
	m_serverRunning = false;
    }
    
    //////////////////////////////////////////////////////////////////////////
    //		PUBLIC INTERFACE
    //////////////////////////////////////////////////////////////////////////
    public void startServer()
    {
	//Return if its already running
	if(m_serverRunning) return;
	
	//Open the socket
	try
	{
	    InetAddress inet = InetAddress.getLocalHost();

	    // The socket binds only to the address getLocalHost returns, so datagrams sent to other
	    // local addresses are not received.
	    m_socket = new DatagramSocket(m_port,inet);
	}
	catch(SocketException e)
	{
	    // On any failure the running flag stays false, and the reason is kept for getErrorMessage.
	    m_errorMsg = e.getMessage();
	    LEDebug.getLog().logln(30,"Error opening socket on port " + 
				   Integer.toString(m_port) + "; " + e.getClass().getName() + e.getMessage());
	    return;
	}
	catch(SecurityException e)
	{
	    m_errorMsg = "Security error";
	    LEDebug.getLog().logln(30,"Security error opening socket for port " + 
				   Integer.toString(m_port));
	    return;
	}
	catch(UnknownHostException e)
	{
	    m_errorMsg = "Unknown Host";
	    LEDebug.getLog().logln(30,m_errorMsg);
	    return;
	}
	
	if(m_socket != null)
	{
	    //Change the flag
	    m_serverRunning = true;
	    
	    //Start the thread
	    m_serverThread = new Thread(this);
	    m_serverThread.start();
	}
    }
     
    public void run()
    {
	byte[] buff;
	DatagramPacket dgrampkt;
	
	// The loop ends once stopServer has cleared m_serverThread: Thread.stop alone is lost when the
	// socket's close replaces ThreadDeath with a SocketException.
	while(m_serverThread == Thread.currentThread())
	{
	    //Setup the local data
	    buff = new byte[MAX_PACKET_SIZE];
	    dgrampkt = new DatagramPacket(buff,buff.length);
	    
	    //Wait for an incoming connection
	    try
	    {
		    m_socket.receive(dgrampkt);
			// Exceptions from receive or process are logged and the loop continues, so one bad
			// datagram does not stop the listener.
			process(dgrampkt);
	    }
	    catch(Exception e)
	    {
			LEDebug.getLog().logln(20,e);
	    }
	}
    }
    
    public void send(DatagramPacket pckt) throws IOException
    {
    	m_socket.send(pckt);
    }
    
    public void process(DatagramPacket dgrampkt)
    {
    }  
    
    public void stopServer()
    {
	//Stop the thread and close the socket
	if(m_serverThread != null) m_serverThread.stop();
	m_serverThread = null;
	if(m_socket != null) m_socket.close();
	
	//Reset the flag
	m_serverRunning = false;
    }
    
    protected void finalize()
    {
	//Close the socket if it is alive
	if(m_socket != null) m_socket.close();
    }
    
    //////////////////////////////////////////////////////////////////////////
    //		STATUS MEMBERS
    //////////////////////////////////////////////////////////////////////////
    public void print(PrintWriter pw, String msg, boolean addtime)
    {
	//Write the message to the file
	if(pw != null && LEDebug.getLog().getLogLevel() >= 40)
	{
	    try
	    {
		if(addtime)
		{
		    //Get the current time
		    Date dt = new Date(System.currentTimeMillis());
		    String time = dt.toString();
		    pw.println(msg + " at " + time);
		}
		else pw.println(msg);
	    }
	    catch(Exception e)
	    {
		LEDebug.getLog().logln(20,e);
	    }
	}
    }
    
    public boolean isServerRunning()
    {
	return m_serverRunning;
    }
    
    public String getErrorMessage()
    {
	return m_errorMsg;
    }
}
