package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEDebug;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;

/**
 * Handles one write request on its own thread, storing each received data block in order and
 * acknowledging it.
 */
public class LETFTPWriteClient extends LETFTPClient implements Runnable
{
    //////////////////////////////////////////////////////////////////////////
    //		CONSTANT DECLARATIONS
    //////////////////////////////////////////////////////////////////////////
    public static final int TFTP_WRITE_BLOCK_SIZE = 512;
    
    //////////////////////////////////////////////////////////////////////////
    //		HELPER DATA
    //////////////////////////////////////////////////////////////////////////
    private Thread m_clientThread;
    /**
     * Block number expected next. m_state is 1 after setup, 2 while receiving, 3 on error or
     * timeout, and 4 after the final block.
     */
    private short m_blockNum;
    
    LETFTPOutFile m_tftpFile;
    LETFTPAckPacket m_lastPkt;
    int m_lastPktLen;
    
    LETFTPWriteClient(DatagramPacket dgrampkt)
    {
	super(dgrampkt);
	LETFTPReqPacket req = new LETFTPReqPacket(dgrampkt);
	LETFTPServer.GetServer().printMsg("Packet received:");
	req.printPacket();
	
	//Assign the write path
	setFilePath(LETFTPServer.GetServer().getBaseDir(),req.getFileName());
	
	// The check runs before the file is created, so a rejected name never creates anything on
	// disk.
	try
	{
	    //Make sure the requested file lies within the base directory
	    if(!isInsideBaseDir(LETFTPServer.GetServer().getBaseDir(),req.getFileName()))
		throw new IOException("Requested file is outside the base directory");
	    
	    //Create the file on local file system
	    m_tftpFile = new LETFTPOutFile(getFilePath());
	    
	    //Acknowledge the request with block 0; the first data block is 1
	    m_blockNum = 1;
	    LETFTPAckPacket ack = new LETFTPAckPacket((short)0);
	    m_lastPkt = ack;
	    send(ack);
	    
	    //Start the transfer
	    m_clientThread = new Thread(this);
	    m_state = INIT;
	    m_clientThread.start();
	}
	catch(IOException e)
	{
	    //Send an error packet
	    LETFTPErrorPacket errPkt = new LETFTPErrorPacket(LETFTPErrorPacket.UNDEFINED,LETFTPErrorPacket.NO_MESSAGE);
	    
	    send(errPkt);
	    // The error packet has code 0 and an empty message, and no transfer thread is started.
	    m_state = END_FAIL;
	}
    }
    
    public void run()
    {
	int countRetries = 0;
	byte[] buff = new byte[4 + TFTP_WRITE_BLOCK_SIZE];
	DatagramPacket dgrampkt = new DatagramPacket(buff,buff.length);
	m_state = XFER_IN_PROGRESS;
	
	try
	{
	    // The timeout is in seconds, and the socket takes milliseconds.
	    getSocket().setSoTimeout(LETFTPServer.GetServer().getTimeoutInterval()*1000);
	    for (;;)
	    {
		try
		{
		    //Wait for data packet
		    getSocket().receive(dgrampkt);
		    // Datagrams from any other port get an error packet with code 5 sent back to their
		    // sender, and the transfer goes on.
		    if (dgrampkt.getPort() == getRemotePort())
		    {
			//Check for data packet
			LETFTPPacket basicPkt = new LETFTPPacket(dgrampkt);
			if(basicPkt.getOpcode() == LETFTPPacket.DATA) 
			{
			    LETFTPDataPacket dataPkt = new LETFTPDataPacket(dgrampkt);
			    // A block with any other number is dropped without a reply. A resend happens only
			    // through the timeout path.
			    if(dataPkt.getBlockNum() == m_blockNum) 
			    {
				//Write to the file (closing it after the last block) and send an acknowledgement
				dataPkt.putToFile(m_tftpFile,dgrampkt);
				if(dataPkt.getDataLen() < TFTP_WRITE_BLOCK_SIZE) m_tftpFile.close();
				
				//Send an ack packet
				LETFTPAckPacket ackPkt = new LETFTPAckPacket(m_blockNum);
				send(ackPkt);
				
				//Increment the block number
				m_blockNum++;
				
				//Set the last packet			
				m_lastPkt = ackPkt;
				countRetries = 0;	//Retries count for each block anew
				
				//Check to see if this is the last packet
				if(dataPkt.getDataLen() < TFTP_WRITE_BLOCK_SIZE)
				{
				    //Do the wrap up
				    m_state = END_SUCCESS;
				    m_lastPktLen = dataPkt.getDataLen();
				    break;
				}
			    }
			}
			else if(basicPkt.getOpcode() == LETFTPPacket.ERROR)
			{
			    LETFTPErrorPacket pkt = new LETFTPErrorPacket(dgrampkt);		
			    LETFTPServer.GetServer().printMsg("Error packet containing of type" +
				Integer.toString(pkt.getErrorCode()) + "received from client at port" +
				Integer.toString(getRemotePort()));
			    m_state = END_FAIL;
			    break;	//Kill the thread
			}
			else LETFTPServer.GetServer().printMsg("Unexpected packet received from client" + 
							       Integer.toString(getRemotePort()));
		    }
		    else
		    {
			//Send an error packet
			LETFTPErrorPacket errPkt = new LETFTPErrorPacket(LETFTPErrorPacket.UNKNOWN_TID,LETFTPErrorPacket.NO_MESSAGE);
			getSocket().send(new DatagramPacket(errPkt.getBytes(),errPkt.getSize(),dgrampkt.getSocketAddress()));
		    }
		}
		catch(InterruptedIOException e)
		{
		    //Resend the last ack if retries not exceeded
		    if(countRetries++ < LETFTPServer.GetServer().getMaxRetries())
		    {
			send(m_lastPkt);
		    }
		    else 
		    {
			//Log the error
			LETFTPServer.GetServer().printMsg("Client at port" + Integer.toString(getRemotePort())
			    + "timed out");
			m_state = END_FAIL;
			break;	//Kill the thread
		    }
		}
	    }
	}
	catch(Exception e)
	{
	    LEDebug.getLog().logln(20,e);
	    //A failed write, close or send ends the transfer with an error packet
	    m_state = END_FAIL;
	    if(getSocket() != null) send(new LETFTPErrorPacket(LETFTPErrorPacket.UNDEFINED,LETFTPErrorPacket.NO_MESSAGE));
	}
    }
    
    //////////////////////////////////////////////////////////////////////////
    //		PUBLIC INTERFACE
    //////////////////////////////////////////////////////////////////////////
    public String getType()
    {
	return "WRITE";
    }
    
    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The target is
     * accepted only if the base is a strict ancestor, so the base itself is rejected. A null name
     * is read as empty, which resolves to the base and returns false.
     */
    private static boolean isInsideBaseDir(String baseDir, String fileName) throws IOException
    {
	File base = new File(baseDir == null ? "" : baseDir).getCanonicalFile();
	File target = new File(base, fileName == null ? "" : fileName).getCanonicalFile();
	for(File f = target.getParentFile(); f != null; f = f.getParentFile())
	{
	    if(f.equals(base)) return true;
	}
	return false;
    }
    
    /**
     * Blocks received are one fewer than m_blockNum, read as unsigned. Any state other than 1 to 4
     * returns 0.
     */
    public int getBytesTransferred()
    {
	if ((m_state==INIT) || (m_state==XFER_IN_PROGRESS) ||
	    (m_state==END_FAIL))
	    return (((m_blockNum-1) & 0xffff)*TFTP_WRITE_BLOCK_SIZE);
	if (m_state==END_SUCCESS)
	    return (((((m_blockNum-1) & 0xffff)-1)*TFTP_WRITE_BLOCK_SIZE)+m_lastPktLen);
	return 0;
    }
}
