package com.pelsalio.ra.nms.backend;

/**
 * Registers the unit's refusals: once registered, each command the unit refuses is logged at
 * level 20 (the callers go on with the next command).
 */
public class LECmdFailedFactory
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
