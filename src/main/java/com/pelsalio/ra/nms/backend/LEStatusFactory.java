package com.pelsalio.ra.nms.backend;

/**
 * Registers the unit's answers as status: once registered, each command sent and the unit's
 * answer go to the log at level 40.
 */
public class LEStatusFactory
{
	private static boolean s_registered = false;

	public static void Register()
	{
		s_registered = true;
	}

	public static boolean IsRegistered()
	{
		return s_registered;
	}
}
