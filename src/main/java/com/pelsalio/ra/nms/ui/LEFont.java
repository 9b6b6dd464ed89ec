package com.pelsalio.ra.nms.ui;

import java.awt.Font;

/**
 * The application's fonts, derived from the default font of its main window.
 */
public class LEFont
{
	private static Font s_default = new Font("Dialog", Font.PLAIN, 12);

	/** A null font keeps the current default. */
	public static void setDefaultFont(Font font)
	{
		if (font != null)
			s_default = font;
	}

	public static Font getBoldFont()
	{
		return s_default.deriveFont(Font.BOLD);
	}
}
