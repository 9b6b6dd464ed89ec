package com.pelsalio.ra.nms.model;

/**
 * A unit's Ethernet interfaces (object "720896"), one LEEthernet per name.
 */
public class LEEthernets extends LEConfig
{
	public LEEthernets(LEConnectionFacade connection)
	{
		super(connection);
	}

	/** A line for an interface not yet known ("set ether0 ...") adds it. */
	protected boolean load(String line)
	{
		String[] words = line.split(" ");
		if (words.length > 2 && words[0].equals("set") && words[1].startsWith("ether") && get(words[1]) == null)
			m_values.put(words[1], new LEEthernet(m_connection, words[1]));
		return super.load(line);
	}
}
