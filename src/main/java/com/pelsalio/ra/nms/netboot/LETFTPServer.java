/*
 * Runs the TFTP listener on UDP port 69 as one shared instance reached through GetServer. The
 * inherited receive thread passes each datagram to process, which hands it to the client factory.
 * The constructor leaves the base directory, timeout and retry count at null and 0, so
 * loadProperties or the setters must fill them before transfers read them; saveProperties writes
 * them back. Messages go to tftplog.txt in the user application directory.
 */
package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEAppInfo;
import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class LETFTPServer extends LEUDPServer
{
    //////////////////////////////////////////////////////////////////////////
    //		CONSTANT DECLARATIONS
    //////////////////////////////////////////////////////////////////////////
    public static final int TFTP_PORT = 69;
    public static final int MIN_TIMEOUT = 1;
    public static final int MAX_TIMEOUT = 30;
    private static final int DEF_TIMEOUT = 5;
    
    public static final int MIN_RETRIES = 0;
    public static final int MAX_RETRIES = 10;
    private static final int DEF_MAX_RETRIES = 5;
    
    private static final String PROP_TFTP_BASE_DIR = "tftp_base_dir";
    private static final String PROP_TFTP_TIMEOUT = "tftp_timeout";
    private static final String PROP_TFTP_MAX_RETRIES = "tftp_max_retries";
    
    //////////////////////////////////////////////////////////////////////////
    //		STATIC MEMBERS
    //////////////////////////////////////////////////////////////////////////
    static private LETFTPServer s_singleton = null;
    
    public static LETFTPServer GetServer()
    {
	// Built on first call; the socket itself opens only in startServer.
	if(s_singleton == null) s_singleton = new LETFTPServer();
	
	return s_singleton;
    }
    
    //////////////////////////////////////////////////////////////////////////
    //		PRIVATES
    //////////////////////////////////////////////////////////////////////////
    private LETFTPClientFactory m_clientFactory;
    private PrintWriter m_pw;
    
    /**
     * Seconds; the write client multiplies it by 1000 for its socket timeout, so the default 5
     * waits 5000 ms per packet.
     */
    private int m_timeoutInterval;
    /**
     * Resends allowed per block after timeouts; with 5, a sixth timeout in a row ends a write
     * transfer.
     */
    private int m_maxRetries;
    private String m_baseDir;
    
    public LETFTPServer()
    {
	super(TFTP_PORT);
	
	//Setup the client factory
	m_clientFactory = new LETFTPClientFactory();
	
	//Get the file writer for the log file
	try
	{
	    String path = LEAppInfo.getUserAppDirPath("tftplog.txt");
	    File logFile = new File(path);
	    // Without append, any earlier log is replaced each time a server is built. The
	    // autoflushing PrintWriter writes out each println at once.
	    FileWriter fw = new FileWriter(logFile);
	    m_pw = new PrintWriter(fw, true);
	    m_pw.println(LEAppInfo.getAppTitle());
	}
	catch(Exception e)
	{
	    // With no writer, print skips every message instead of failing.
	    m_pw = null;
	   LEDebug.getLog().logln(20,e);
	}
    }
    
    public void process(DatagramPacket dgrampkt)
    {
	printMsg("");
	printMsg("Received packet on port 69");
	// Runs on the listener thread for each received datagram.
	m_clientFactory.addConnection(dgrampkt);
    }
    
    //Server-specific management functions
    public void setTimeoutInterval(int interval)
    {
	m_timeoutInterval = interval;
    }
    
    public int getTimeoutInterval()
    {
	return m_timeoutInterval;
    }
    
    public void setMaxRetries(int retries)
    {
	m_maxRetries = retries;
    }
    
    public int getMaxRetries()
    {
	return m_maxRetries;
    }
    
    public void setBaseDir(String basedir)
    {
	m_baseDir = basedir;
    }
    
    public String getBaseDir()
    {
	return m_baseDir;
    }
    
    //////////////////////////////////////////////////////////////////////////
    //		PUBLIC INTERFACE
    //////////////////////////////////////////////////////////////////////////
    public void loadProperties()
    {
	//Get the default directory
	String basedir = LEProperties.GetProperty(PROP_TFTP_BASE_DIR);
	if(basedir == null)
	{
	    //Try to use the tftpboot directory under the user/home directory
	    m_baseDir = LEAppInfo.getUserDirPath("tftpboot");
	    
	    //Check to see if it's a valid directory
	    File file = new File(m_baseDir);
	    // Falls back to the user application directory when tftpboot is missing or is not a
	    // directory.
	    if(file.exists()==false || file.isDirectory() == false)
	    {
		//Get the user directory
		m_baseDir = LEAppInfo.getUserAppDir();
	    }
	}
	else m_baseDir = basedir;
	
	//Get the timeout stuff
	String timeout = LEProperties.GetProperty(PROP_TFTP_TIMEOUT);
	// Non-numeric text makes Integer.parseInt throw NumberFormatException out of this method, so
	// the retry setting is not loaded.
	if(timeout == null) m_timeoutInterval = DEF_TIMEOUT;
	else m_timeoutInterval = Integer.parseInt(timeout);
	
	//Get the retry stuff
	String retries = LEProperties.GetProperty(PROP_TFTP_MAX_RETRIES);
	if(retries == null) m_maxRetries = DEF_MAX_RETRIES;
	else m_maxRetries = Integer.parseInt(retries);
    }
    
    public void saveProperties()
    {
	try
	{
	    LEProperties.SetProperty(PROP_TFTP_BASE_DIR, m_baseDir);
	    LEProperties.SetProperty(PROP_TFTP_MAX_RETRIES, Integer.toString(m_maxRetries));
	    LEProperties.SetProperty(PROP_TFTP_TIMEOUT, Integer.toString(m_timeoutInterval));
	}
	catch(Exception e)
	{
	    LEDebug.getLog().logln(20,e);
	}
    }
    /**
     * Adds the current time; lines are written only when the debug log level is 40 or more.
     */
    public void printMsg(String msg)
    {
	//Write the message to the file
	print(m_pw, msg,true);
    }
    
    public void printMsg(String msg, boolean addtime)
    {
	print(m_pw,msg,addtime);
    }
    
    public LETFTPClientFactory getFactory()
    {
	return m_clientFactory;
    }
    
    //////////////////////////////////////////////////////////////////////////
    //		OVERIDES
    //////////////////////////////////////////////////////////////////////////
    public void startServer()
    {
	try
	{
	    InetAddress inet = InetAddress.getLocalHost();
	    printMsg("Starting TFTP Server at address " + inet.toString());
	}
	catch(UnknownHostException e)
	{
	    // Only the greeting is lost; super.startServer still runs and records its own error if the
	    // lookup fails again.
	    LEDebug.getLog().logln(30,"Unknown Host");
	}
	
	//Start the server
	super.startServer();
    }
    
    public void stopServer()
    {
	printMsg("Terminating TFTP Server");
	// Client transfers are closed before the listener thread and socket stop.
	m_clientFactory.closeConnections();
	super.stopServer();
    }
}
