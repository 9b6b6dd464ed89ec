package com.pelsalio.ra.nms.ui;

import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * Entry of a dotted Internet address: four numeric fields of three digits.
 */
public class LEIPPanel extends Panel
{
	static final String INCOMPLETE = "0.0.0.0";

	LETextField[] m_parts = new LETextField[4];

	public LEIPPanel(String address)
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		for (int i = 0; i < 4; i++)
		{
			if (i > 0)
				add(new Label(".", Label.CENTER));
			m_parts[i] = new LETextField(3);
			m_parts[i].setNumeric(true);
			add(m_parts[i]);
		}
		setAddress(address);
	}

	/**
	 * The dotted address, or "0.0.0.0" while a part is missing or over 255.
	 */
	public String getAddress()
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < 4; i++)
		{
			String text = m_parts[i].getText().trim();
			int part;
			try
			{
				part = Integer.parseInt(text);
			}
			catch (NumberFormatException ex)
			{
				return INCOMPLETE;
			}
			if (part < 0 || part > 255)
				return INCOMPLETE;
			if (i > 0)
				buf.append('.');
			buf.append(part);
		}
		return buf.toString();
	}

	/** Fills the fields from a dotted address; null or "" empties them. */
	public void setAddress(String address)
	{
		StringTokenizer parts = new StringTokenizer(address == null ? "" : address, ".");
		for (int i = 0; i < 4; i++)
			m_parts[i].setText(parts.hasMoreTokens() ? parts.nextToken() : "");
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (int i = 0; i < 4; i++)
			m_parts[i].setEnabled(enabled);
	}
}
