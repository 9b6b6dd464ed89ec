package com.pelsalio.ra.nms.model;

import com.pelsalio.ra.nms.backend.LECmdFailedFactory;
import com.pelsalio.ra.nms.backend.LEDSSPMAuthFailureException;
import com.pelsalio.ra.nms.backend.LEStatusFactory;
import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEVector;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.util.Arrays;

/**
 * The text session with a unit's console (TCP port 23): it logs in, then sends one command line
 * at a time and reads the answer lines up to the next prompt.
 */
public class LEConnectionFacade
{
	static final String PROMPT = "Command> ";

	private Socket m_socket;
	private Reader m_in;
	private Writer m_out;

	public LEConnectionFacade(Socket socket) throws IOException
	{
		m_socket = socket;
		m_in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
		m_out = new OutputStreamWriter(socket.getOutputStream(), "ISO-8859-1");
	}

	/**
	 * Sends a command; returns its answer lines, or null when the session failed (logged). The
	 * unit answers a command it refuses with a line starting with "Error".
	 */
	public synchronized LEVector execute(String command)
	{
		try
		{
			LEVector lines = command(command);
			if (LEStatusFactory.IsRegistered())
				LEDebug.getLog().logln(40, command + ": " + lines);
			if (LECmdFailedFactory.IsRegistered() && lines.size() > 0 && ((String)lines.elementAt(0)).startsWith("Error"))
				LEDebug.getLog().logln(20, "Command failed: " + command + ": " + lines.elementAt(0));
			return lines;
		}
		catch (IOException ex)
		{
			LEDebug.getLog().logln(20, ex);
			disconnect();
			return null;
		}
	}

	public boolean isConnected()
	{
		return !m_socket.isClosed();
	}

	/** Says quit and closes the session. */
	public synchronized void disconnect()
	{
		try
		{
			if (!m_socket.isClosed())
				send("quit");
			m_socket.close();
		}
		catch (IOException ex)
		{
		}
	}

	/**
	 * Answers the login and password prompts. A refused login closes the session and throws
	 * LEDSSPMAuthFailureException; a prompt that does not come in time, SocketTimeoutException.
	 */
	synchronized void login(String user, String password) throws IOException, LEDSSPMAuthFailureException
	{
		expect("login: ");
		send(user);
		expect("Password: ");
		send(password);
		String answer = read(PROMPT);
		if (!answer.endsWith(PROMPT) && answer.indexOf("Invalid Login") >= 0)
		{
			m_socket.close();
			throw new LEDSSPMAuthFailureException("Login refused for " + user);
		}
		if (!answer.endsWith(PROMPT))
			throw new EOFException("The unit closed the session");
	}

	/** Sends a command and returns its answer lines. */
	synchronized LEVector command(String command) throws IOException
	{
		send(command);
		String answer = expect(PROMPT);
		answer = answer.substring(0, answer.length() - PROMPT.length());
		LEVector lines = new LEVector();
		if (answer.length() > 0)
			lines.addAll(Arrays.asList(answer.split("\r?\n")));
		return lines;
	}

	private void send(String line) throws IOException
	{
		m_out.write(line + "\r\n");
		m_out.flush();
	}

	/** Reads up to the end of the given prompt, which must come. */
	private String expect(String prompt) throws IOException
	{
		String text = read(prompt);
		if (!text.endsWith(prompt))
			throw new EOFException("The unit closed the session");
		return text;
	}

	/** Reads until the text ends with the given prompt or the session ends. */
	private String read(String prompt) throws IOException
	{
		StringBuffer text = new StringBuffer();
		int c;
		while (text.indexOf(prompt, text.length() - prompt.length()) < 0 && (c = m_in.read()) >= 0)
			text.append((char)c);
		return text.toString();
	}
}
