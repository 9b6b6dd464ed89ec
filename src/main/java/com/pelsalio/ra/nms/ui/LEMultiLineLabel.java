package com.pelsalio.ra.nms.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

/**
 * A text shown on as many lines as it needs: it breaks at its newlines and wraps at spaces to fit
 * its minimum width (about 70 characters when none is set).
 */
public class LEMultiLineLabel extends Panel
{
	/** Average character width, in pixels, used to turn a width into a line length. */
	static final int CHAR_WIDTH = 7;

	private String m_text;
	private Panel m_lines = new Panel(new GridLayout(0, 1, 0, 0));
	private int m_minWidth = 0;
	private int m_minHeight = 0;
	private int m_border = 0;

	public LEMultiLineLabel(String text)
	{
		super(new BorderLayout());
		m_text = (text == null) ? "" : text;
		add(m_lines, BorderLayout.NORTH);
		fill(70);
	}

	public void setMinWidth(int width)
	{
		m_minWidth = width;
		fill(Math.max(width / CHAR_WIDTH, 1));
	}

	public void setMinHeight(int height)
	{
		m_minHeight = height;
	}

	/** Space, in pixels, left around the text. */
	public void setBorder(int border)
	{
		m_border = border;
	}

	public Insets getInsets()
	{
		return new Insets(m_border, m_border, m_border, m_border);
	}

	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		return new Dimension(Math.max(d.width, m_minWidth), Math.max(d.height, m_minHeight));
	}

	/** One Label a line, each at most columns characters unless a word is longer. */
	private void fill(int columns)
	{
		m_lines.removeAll();
		String[] lines = m_text.split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];
			while (line.length() > columns)
			{
				int cut = line.lastIndexOf(' ', columns);
				if (cut <= 0)
					cut = columns;
				m_lines.add(new Label(line.substring(0, cut)));
				line = line.substring(cut).trim();
			}
			m_lines.add(new Label(line));
		}
	}
}
