package com.pelsalio.ra.nms.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

/**
 * A title over a ruled line; without a title, just the line (a separator).
 */
public class LETitleBar extends Panel
{
	private Label m_title = new Label();
	private int m_border = 0;

	public LETitleBar()
	{
		super(new BorderLayout());
	}

	/** border is the thickness of the line, in pixels. */
	public LETitleBar(String title, int border)
	{
		this();
		m_title.setText(title);
		add(m_title, BorderLayout.CENTER);
		m_border = border;
	}

	public void setTitle(String title)
	{
		m_title.setText(title);
	}

	public void setBorder(int border)
	{
		m_border = border;
		repaint();
	}

	public Insets getInsets()
	{
		return new Insets(2, 6, m_border + 3, 6);
	}

	public void paint(Graphics g)
	{
		int y = getHeight() - m_border - 2;
		g.setColor(Color.gray);
		g.fillRect(0, y, getWidth(), m_border);
		g.setColor(Color.white);
		g.drawLine(0, y + m_border, getWidth(), y + m_border);
	}
}
