package com.pelsalio.ra.nms.ui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A light that flashes, once started, to show that work goes on.
 */
public class LEBusyPanel extends Canvas
{
	private static final int LIGHT = 12;
	private int m_margin;
	private volatile boolean m_on = false;
	private Thread m_flasher;

	/** margin is the space, in pixels, around the light. */
	public LEBusyPanel(int margin)
	{
		m_margin = margin;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(LIGHT + 2 * m_margin, LIGHT + 2 * m_margin);
	}

	/** Flashes twice a second until the light is taken off the screen. */
	public void startFlash()
	{
		Thread flasher = m_flasher = new Thread() {
			public void run()
			{
				while (true)
				{
					m_on = !m_on;
					repaint();
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException ex)
					{
						return;
					}
				}
			}
		};
		flasher.setDaemon(true);
		flasher.start();
	}

	public void removeNotify()
	{
		super.removeNotify();
		if (m_flasher != null)
			m_flasher.interrupt();
	}

	public void paint(Graphics g)
	{
		g.setColor(m_on ? Color.green : Color.darkGray);
		g.fillOval(m_margin, m_margin, LIGHT, LIGHT);
	}
}
