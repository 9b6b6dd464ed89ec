package com.pelsalio.ra.nms.ui;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel framed by a sunken border of the given width, with optional space inside it.
 */
public class LEBorderPanel extends Panel
{
	private int m_border;
	private Insets m_insets = new Insets(0, 0, 0, 0);

	public LEBorderPanel(int border)
	{
		m_border = border;
	}

	public void setInsets(int top, int left, int bottom, int right)
	{
		m_insets = new Insets(top, left, bottom, right);
	}

	public Insets getInsets()
	{
		return new Insets(m_border + m_insets.top, m_border + m_insets.left,
			m_border + m_insets.bottom, m_border + m_insets.right);
	}

	public void paint(Graphics g)
	{
		g.setColor(getBackground());
		for (int i = 0; i < m_border; i++)
			g.draw3DRect(i, i, getWidth() - 2 * i - 1, getHeight() - 2 * i - 1, false);
	}
}
