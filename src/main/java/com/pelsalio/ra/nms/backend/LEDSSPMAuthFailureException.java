package com.pelsalio.ra.nms.backend;

public class LEDSSPMAuthFailureException extends LEDSSException
{
	public LEDSSPMAuthFailureException(String message) { super(message); }
}
