package com.pelsalio.ra.nms.backend;

public class LEDSSException extends Exception
{
	public LEDSSException(String message) { super(message); }
}
