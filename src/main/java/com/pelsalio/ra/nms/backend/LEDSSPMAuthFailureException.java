package com.pelsalio.ra.nms.backend;

/**
 * The unit refused the login (user or password).
 */
public class LEDSSPMAuthFailureException extends LEDSSException
{
	public LEDSSPMAuthFailureException(String message) { super(message); }
}
