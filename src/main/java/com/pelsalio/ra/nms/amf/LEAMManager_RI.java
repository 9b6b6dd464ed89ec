package com.pelsalio.ra.nms.amf;

/**
 * The application's message manager. The wizard only keeps it in its model, so it holds nothing.
 */
public class LEAMManager_RI
{
	private static LEAMManager_RI s_manager;

	/** Creates the manager on the first call; later calls return the same one. */
	public static synchronized LEAMManager_RI Initialize()
	{
		if (s_manager == null)
			s_manager = new LEAMManager_RI();
		return s_manager;
	}
}
