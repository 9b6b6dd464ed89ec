package com.pelsalio.ra.nms.util;

import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;

/**
 * The application's log. A message is written when its level is at or below the log level;
 * before initialize the log writes to standard output.
 */
public class LEDebug
{
	private static LEDebug s_log = new LEDebug(new OutputStreamWriter(System.out));

	private PrintWriter m_out;
	private int m_logLevel = 20;

	private LEDebug(Writer writer)
	{
		m_out = new PrintWriter(writer, true);
	}

	public static void initialize(Writer writer)
	{
		s_log = new LEDebug(writer);
	}

	public static void initialize(PrintStream stream)
	{
		initialize(new OutputStreamWriter(stream));
	}

	public static LEDebug getLog()
	{
		return s_log;
	}

	public void setLogLevel(int level)
	{
		m_logLevel = level;
	}

	public int getLogLevel()
	{
		return m_logLevel;
	}

	/**
	 * Writes the message, or an exception with its stack trace, on a line of its own.
	 */
	public synchronized void logln(int level, Object message)
	{
		if (level > m_logLevel)
			return;
		if (message instanceof Throwable)
			((Throwable)message).printStackTrace(m_out);
		else
			m_out.println(message);
	}

	/** Writes an empty line. */
	public void logln(int level)
	{
		logln(level, "");
	}

	/** Writes the current date and time. */
	public void loglnTime(int level)
	{
		logln(level, new Date());
	}
}
