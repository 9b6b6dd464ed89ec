package com.pelsalio.ra.nms.ui;

/**
 * The unit's status lights. Nothing in this program shows them, so there is nothing to set up.
 */
public class LELEDs
{
	public static void Initialize()
	{
	}
}
