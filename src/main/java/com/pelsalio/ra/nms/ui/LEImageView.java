package com.pelsalio.ra.nms.ui;

import com.pelsalio.ra.nms.util.LEResource;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * Shows an image at its own size; with no image (or one that does not load) it takes no room.
 */
public class LEImageView extends Canvas
{
	private Image m_image;

	public LEImageView(Image image)
	{
		m_image = image;
		if (image != null)
		{
			// Wait for the image so that its size is known when the window is laid out.
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(image, 0);
			try
			{
				tracker.waitForID(0);
			}
			catch (InterruptedException ex) {}
		}
	}

	/** name is the name of an image among the application's images. */
	public LEImageView(String name)
	{
		this(LEResource.GetImage(name));
	}

	public Dimension getPreferredSize()
	{
		if (m_image == null)
			return new Dimension(0, 0);
		return new Dimension(Math.max(m_image.getWidth(this), 0), Math.max(m_image.getHeight(this), 0));
	}

	public void paint(Graphics g)
	{
		if (m_image != null)
			g.drawImage(m_image, 0, 0, this);
	}
}
