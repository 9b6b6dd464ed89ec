package com.pelsalio.ra.nms.model;

import com.pelsalio.ra.nms.util.LEVector;

/**
 * The async port table: one LEAsyncPort per port name, in the order the unit lists them, which is
 * port order (s0, s1, ...).
 */
public class LEAsyncPorts extends LEConfig
{
	public LEAsyncPorts(LEConnectionFacade connection)
	{
		super(connection);
	}

	public int size()
	{
		return m_values.size();
	}

	/** The port names: index i names port i. */
	public LEVector getKeys()
	{
		LEVector keys = new LEVector();
		keys.addAll(m_values.keySet());
		return keys;
	}

	/** A line for a port not yet known ("set s3 ...") adds that port. */
	protected boolean load(String line)
	{
		String[] words = line.split(" ");
		if (words.length > 2 && words[0].equals("set") && words[1].matches("s[0-9]+") && get(words[1]) == null)
			m_values.put(words[1], new LEAsyncPort(m_connection, words[1]));
		return super.load(line);
	}
}
