/*
 * Parses or builds a TFTP request: two opcode bytes, then a zero-terminated filename and a
 * zero-terminated mode string, copied into one 256-byte buffer. The datagram constructor fills the
 * filename, mode text and mode code. The other constructor sets only the buffer, filename and
 * length. getBytes with getSize gives the wire form.
 */
package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEByteArray;
import com.pelsalio.ra.nms.util.LEDebug;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.DatagramPacket;

public class LETFTPReqPacket extends LETFTPPacket
{
    public static final byte UNKNOWN_MODE = 0;
    public static final byte NETASCII_MODE = 1;
    public static final byte OCTET_MODE = 2;
    public static final byte MAIL_MODE = 3;
    
    public static final String NETASCII_STR = "netascii";
    public static final String OCTET_STR = "octet";
    public static final String MAIL_STR = "mail";
    
    /**
     * Covers the whole request, including the opcode and both terminators. Fields that run past it
     * raise an index exception, which the parsing constructor catches.
     */
    private static final int MAX_PACKET_SIZE = 256;
    
    private String m_filename;
    private String m_modestr;
    private byte m_mode;
    private byte[] m_data;
    private int m_length;

    public LETFTPReqPacket(DatagramPacket dgrampkt)
    {
	ByteArrayInputStream bais = new ByteArrayInputStream(dgrampkt.getData());
	DataInputStream dis = new DataInputStream(bais);
	m_data = new byte[MAX_PACKET_SIZE];
	int pktIndex = 0;
	try
	{
	    //Tag the Opcode
	    m_data[pktIndex++] = dis.readByte();
	    m_data[pktIndex++] = dis.readByte();
	    
	    //Get the filename
	    int start = pktIndex;
	    // Copies bytes up to and including the zero terminator; for "boot.bin" after the 2-byte
	    // opcode, pktIndex ends at 11 and the name length is 11-1-2 = 8.
	    while((m_data[pktIndex++] = dis.readByte())!= 0) { }
	    m_filename = new String(m_data,start,pktIndex-1-start);
	    
	    //Get the mode
	    start = pktIndex;
	    while((m_data[pktIndex++] = dis.readByte())!= 0) { }
	    m_modestr = new String(m_data,start,pktIndex-1-start);
	
	    //Determine the mode
	    if(m_modestr.equalsIgnoreCase(NETASCII_STR)) m_mode = NETASCII_MODE;
	    else if(m_modestr.equalsIgnoreCase(OCTET_STR)) m_mode = OCTET_MODE;
	    else if(m_modestr.equalsIgnoreCase(MAIL_STR)) m_mode = MAIL_MODE;
	    else m_mode = UNKNOWN_MODE;
	    
	    //Tie all loose ends
	    m_length = pktIndex;
	}
	catch(Exception e)
	{
	    // Fields not yet reached keep their defaults: null strings, mode 0 and length 0.
	    LEDebug.getLog().logln(20,e);
	    LEDebug.getLog().logln(20,"Error reading input TFTP Request");
	}
    }
    
    /**
     * m_modestr stays null and m_mode stays UNKNOWN_MODE here.
     */
    public LETFTPReqPacket(short opcode, String filename, String mode)
    {
	int pktIndex = 0;
	//Create a new instance for the internal data
	m_data = new byte[MAX_PACKET_SIZE];
	
	//Set the opcode
	LEByteArray.CopyShort(opcode,m_data,pktIndex);
	pktIndex += 2;
	
	//Set the filename
	LEByteArray.CopyBytes(filename.getBytes(),m_data,pktIndex,filename.length());
	pktIndex += filename.length();
	m_filename = filename;
	m_data[pktIndex++] = 0;	//Delimiter
	
	//Set the mode
	LEByteArray.CopyBytes(mode.getBytes(),m_data,pktIndex,mode.length());
	pktIndex += mode.length();
	m_data[pktIndex++] = 0;	//Delimiter
	
	//Tie up loose ends
	m_length = pktIndex;
    }
    
    public String getFileName()
    {
	return m_filename;
    }
    
    public byte getMode()
    {
	return m_mode;
    }
    
    /**
     * Returns the buffer itself at its full 256 bytes; only the first getSize() bytes form the
     * packet.
     */
    public byte[] getBytes()
    {
	return m_data;
    }
    
    public int getSize()
    {
	return m_length;
    }
    
    public void printPacket()
    {
	LETFTPServer.GetServer().printMsg("Request packet",false);
	LETFTPServer.GetServer().printMsg(" Filename: " + m_filename,false);
	LETFTPServer.GetServer().printMsg(" Mode: " + m_modestr,false);
	LETFTPServer.GetServer().printMsg(" Contents: ",false);
	// Prints each byte as a signed decimal on its own line, without a timestamp.
	for(int i = 0; i < m_length; i++)
	LETFTPServer.GetServer().printMsg(Byte.toString(m_data[i]),false);
    }	
}
