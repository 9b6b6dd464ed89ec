package com.pelsalio.ra.nms.ui;

import java.awt.Frame;

/**
 * Keeps the application's main frame, the owner of the dialogs opened where no frame is at hand.
 */
public class LEUiUtils
{
	private static Frame s_baseFrame = null;

	public static void SetBaseFrame(Frame frame)
	{
		s_baseFrame = frame;
	}

	/** The main frame, or null when none was set. */
	public static Frame GetBaseFrame()
	{
		return s_baseFrame;
	}
}
