package com.pelsalio.ra.nms.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.ScrollPane;

/**
 * Holds a component for an LEScrollPanel and says in which directions it scrolls: in the other
 * direction it takes the size of the view.
 */
public class LEScrollablePanel extends Panel
{
	private boolean m_vertical;
	private boolean m_horizontal;

	public LEScrollablePanel(Component content, boolean vertical, boolean horizontal)
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		m_vertical = vertical;
		m_horizontal = horizontal;
		add(content);
	}

	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		if (getParent() instanceof ScrollPane)
		{
			Dimension view = ((ScrollPane)getParent()).getViewportSize();
			if (!m_horizontal)
				d.width = view.width;
			if (!m_vertical)
				d.height = view.height;
		}
		return d;
	}
}
