/*
 * Keeps one application-wide table from lowercase MAC address strings to dotted IP address
 * strings, loaded from bootp.cfg in the user application directory when the manager is first
 * requested. createDatabase parses "mac ip" lines, add inserts or replaces single entries, and
 * save writes the table back in that same format so a later load reads it again. Observers receive
 * the whole table after a load or a successful add.
 */
package com.pelsalio.ra.nms.netboot;

import com.pelsalio.ra.nms.util.LEAppInfo;
import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEObservable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class LEBootPDatabaseMgr extends LEObservable 
{
	private static LEBootPDatabaseMgr s_singleton = null;
	private Hashtable m_database;
	private File m_inputFile;
	
	/**
	 * Builds the single instance on the first call; later calls return that same object and its
	 * table.
	 */
	public static LEBootPDatabaseMgr GetManager()
	{
		if (s_singleton == null)
			s_singleton = new LEBootPDatabaseMgr();
		
		return s_singleton;
	}
	
	/**
	 * Field initializers, including m_fileStr below, run before this body, so the path is already
	 * set here. A missing file yields an empty table, and any other I/O error is only logged.
	 */
	private LEBootPDatabaseMgr()
	{
		FileReader reader;
		try
		{
			// check to see if there is a file with such name
			// if not, start with an empty database
			m_inputFile = new File(m_fileStr);	
			reader = new FileReader(m_inputFile);
			createDatabase(new BufferedReader(reader));
			reader.close();
		}
		catch (FileNotFoundException exc)
		{
			LEDebug.getLog().logln(20, "File not found: " + m_fileStr);
			m_database = new Hashtable();
		}
		catch (IOException exc)
		{
			LEDebug.getLog().logln(20, exc);
		}
	}
        
	private String m_fileStr = LEAppInfo.createFullPath(LEAppInfo.getUserAppDir(), "bootp.cfg");

	public void createDatabase(BufferedReader reader)
	{
		m_database = new Hashtable();
		String line;
		
		try
		{
			while ((line = reader.readLine()) != null)
			{
				StringTokenizer st  = new StringTokenizer(line);
				// A blank line is skipped.
				if (!st.hasMoreTokens())
					continue;
				String macAddressStr = st.nextToken();
				
				if (VerifyMACAddress(macAddressStr))
				{				
					if (st.hasMoreElements())
					{
						String ipAddressStr = st.nextToken();
					
						if (!VerifyIPAddress(ipAddressStr))
							continue;
							
						String lowerMACAddress = ToLowerCaseMAC(macAddressStr);
					
						m_database.put(lowerMACAddress, ipAddressStr);
					}
				}
			}
			notifyObservers(m_database);
		}
		catch (Exception exc)
		{
			LEDebug.getLog().logln(20, "Exception when creating database");
		}		
	}

	public Hashtable getDatabase()
	{
		return m_database;
	}

	/**
	 * Invalid input is dropped without notifying observers. A MAC already present, in any letter
	 * case, has its IP replaced, so each MAC maps to at most one IP.
	 */
	public void add(String macAddressStr, String ipAddressStr)
	{
		if (VerifyMACAddress(macAddressStr) && VerifyIPAddress(ipAddressStr))
		{
			String lowerMACAddress = ToLowerCaseMAC(macAddressStr);		
			
			if (m_database.containsKey(lowerMACAddress))
			{
				m_database.remove(lowerMACAddress);
				m_database.put(lowerMACAddress, ipAddressStr);
			}
			else
			{
				m_database.put(lowerMACAddress, ipAddressStr);
			}
			
			notifyObservers(m_database);
		}
	}

	/**
	 * Matches the key exactly as passed and notifies no observers.
	 */
	public void delete(String macAddressStr)
	{
		if (m_database.containsKey(macAddressStr))
			m_database.remove(macAddressStr);
	}

	/**
	 * Deletes the loaded file, then rewrites the same path with only the current table.
	 */
	public void save()
	{
		m_inputFile.delete();
		save(m_fileStr);
	}

	/**
	 * Writes one "mac ip" line per entry in Hashtable enumeration order, which need not match
	 * insertion order.
	 */
	public void save(String fileStr)
	{
		FileWriter writer;
		String ip = "", mac = "";
		
		try
		{
			writer = new FileWriter(new File(fileStr));
			PrintWriter w = new PrintWriter(writer, false);
			Enumeration enumerationKeys = m_database.keys();
			
			while (enumerationKeys.hasMoreElements())
			{
				mac = (String) enumerationKeys.nextElement();
				ip = (String) m_database.get(mac);
			
				w.println(mac + " " + ip);
			}
			
			w.flush();
			w.close();
		}
		catch (IOException exc)
		{
			LEDebug.getLog().logln(20, "IOException when attempting to write to " + fileStr);
		}
	}

	/**
	 * Requires exactly 17 characters split by colons into 6 parts, as in "00:c0:05:1a:2b:3c", with
	 * only digits, colons and hex letters in either case. getNumericValue gives 10 to 15 for a to
	 * f and 16 for g, so letters g to z fail.
	 */
	public static boolean VerifyMACAddress(String str)
	{
		StringTokenizer st = new StringTokenizer(str, ":");
		int length = str.length();
		
		if (length != 17 || st.countTokens() != 6)
			return false;
			
		char[] c_str = str.toCharArray();
		char c;
		// numeric value just past the largest hex digit
		int max = Character.getNumericValue('g');  
		int value;
		
		for (int i = 0; i < length; i++)
		{
			c = c_str[i];
			if (Character.isDigit(c) || c == ':')
				continue;
			else if (Character.isLetter(c))
			{	
				value = Character.getNumericValue(Character.toLowerCase(c));
				if (value >= max)
					return false;
				else
					continue;
			}
			else
				return false;
		}
		
		return true;
	}
	
	private static String ToLowerCaseMAC(String str)
	{
		int length = str.length();
		char[] c_str = str.toCharArray();
		StringBuffer strBuf = new StringBuffer();
		
		for (int i = 0; i < length; i++)
		{
			char c = c_str[i];
			if (Character.isLetter(c))
				strBuf.append(Character.toLowerCase(c));
			else
				strBuf.append(c);
		}
		
		return strBuf.toString();
	}
	
	public static boolean VerifyIPAddress(String str)
	{
		StringTokenizer st = new StringTokenizer(str, ".");
		
		if (str.length() > 15 || st.countTokens() != 4)
			return false;
		
		int length = str.length();
		for (int i = 0; i < length; i++)
		{
			char c = str.charAt(i);
			
			if (c == '.')
				continue;
			else if (Character.isDigit(c))
				continue;
			else
				return false;
		}
		
		while (st.hasMoreTokens())
		{
			// The 15-character cap limits each part to 9 digits, so parseInt cannot overflow. Only
			// digits reach it, so part is never negative.
			int part = Integer.parseInt(st.nextToken());
			if (part < 0 || part > 255)
			{
				return false;
			}
		}
		
		return true;
	}
}
