package com.pelsalio.ra.nms.util;

/**
 * Status values that actions report.
 */
public class LEThreadStatus
{
	/** The message of an action that has nothing to say. */
	public static final String NO_MESSAGE = "";
}
