package com.pelsalio.ra.nms.util;

import java.util.StringTokenizer;

/**
 * A four-octet IP address, made from its dotted form or from an int in network byte order.
 */
public class LEOctets
{
	private int m_value;

	public LEOctets(String dotted)
	{
		StringTokenizer st = new StringTokenizer(dotted, ".");
		for (int i = 0; i < 4; i++)
			m_value = (m_value << 8) | (Integer.parseInt(st.nextToken().trim()) & 0xff);
	}

	public LEOctets(int value)
	{
		m_value = value;
	}

	public int toInt()
	{
		return m_value;
	}

	public String toString()
	{
		return (m_value >>> 24) + "." + ((m_value >>> 16) & 0xff) + "."
			+ ((m_value >>> 8) & 0xff) + "." + (m_value & 0xff);
	}
}
