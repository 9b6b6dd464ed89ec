package com.pelsalio.ra.nms.ui;

import java.awt.Color;

/**
 * The application's colors.
 */
public class LEColor
{
	/** The background of the application's windows. */
	public static Color getBackground()
	{
		return Color.lightGray;
	}
}
