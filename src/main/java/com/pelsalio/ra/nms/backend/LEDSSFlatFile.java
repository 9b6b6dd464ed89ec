package com.pelsalio.ra.nms.backend;

import com.pelsalio.ra.nms.util.LEVector;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * A configuration saved as plain text: comment lines starting with COMMENT, then the unit's
 * commands, one per line.
 */
public class LEDSSFlatFile
{
	public static final String COMMENT = "#";

	private String m_path;
	private PrintWriter m_out;

	public LEDSSFlatFile(String path)
	{
		m_path = path;
	}

	/** Creates (or empties) the file; fails when its folder does not exist. */
	public void connect() throws IOException
	{
		m_out = new PrintWriter(new FileWriter(m_path));
	}

	public void writeComments(String comment) throws IOException
	{
		m_out.println(COMMENT + " " + comment);
	}

	public void writeConfig(LEVector commands) throws IOException
	{
		for (int i = 0; i < commands.size(); i++)
			m_out.println(commands.elementAt(i));
	}

	public void disconnect() throws IOException
	{
		m_out.close();
		if (m_out.checkError())
			throw new IOException("Could not write " + m_path);
	}
}
