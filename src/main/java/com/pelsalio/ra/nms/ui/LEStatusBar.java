package com.pelsalio.ra.nms.ui;

import java.awt.Label;

/**
 * A one-line status text.
 */
public class LEStatusBar extends Label
{
	public void setStatusText(String text)
	{
		setText(text);
	}
}
