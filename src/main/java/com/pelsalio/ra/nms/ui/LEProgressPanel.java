package com.pelsalio.ra.nms.ui;

import com.pelsalio.ra.nms.util.LEStatusManager;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.util.Observable;
import java.util.Observer;

/**
 * Shows a status manager's text over a bar of its percent, following each change.
 */
public class LEProgressPanel extends Panel implements Observer
{
	private LEStatusManager m_manager;
	private Label m_text = new Label();
	private Bar m_bar = new Bar();

	public LEProgressPanel(LEStatusManager manager)
	{
		super(new BorderLayout(5, 5));
		m_manager = manager;
		add(m_text, BorderLayout.NORTH);
		add(m_bar, BorderLayout.CENTER);
		manager.addObserver(this);
		update(manager, null);
	}

	public void update(Observable source, Object arg)
	{
		m_text.setText(m_manager.getStatus().trim());
		// The last step reports 101 when everything is done.
		m_bar.m_percent = Math.min(Math.max(m_manager.getPercent(), 0), 100);
		m_bar.repaint();
	}

	/** The bar, filled to the percent and labelled with it. */
	static class Bar extends Canvas
	{
		int m_percent = 0;

		public Dimension getPreferredSize()
		{
			return new Dimension(360, 20);
		}

		public void paint(Graphics g)
		{
			int w = getWidth() - 1;
			int h = getHeight() - 1;
			g.setColor(Color.white);
			g.fillRect(0, 0, w, h);
			g.setColor(new Color(120, 160, 255));
			g.fillRect(0, 0, w * m_percent / 100, h);
			g.setColor(Color.black);
			g.drawRect(0, 0, w, h);
			String s = m_percent + "%";
			FontMetrics fm = g.getFontMetrics();
			g.drawString(s, (w - fm.stringWidth(s)) / 2, (h + fm.getAscent()) / 2 - 1);
		}
	}
}
