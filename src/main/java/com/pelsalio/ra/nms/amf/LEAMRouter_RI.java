package com.pelsalio.ra.nms.amf;

/**
 * The application's message router. The wizard only keeps it in its model, so it holds nothing.
 */
public class LEAMRouter_RI
{
	private static LEAMRouter_RI s_router;

	/** The one router, created on the first call. */
	public static synchronized LEAMRouter_RI GetAMRouter()
	{
		if (s_router == null)
			s_router = new LEAMRouter_RI();
		return s_router;
	}
}
