package com.pelsalio.ra.nms.backend;

/**
 * A failure to reach or read a unit.
 */
public class LEDSSException extends Exception
{
	public LEDSSException(String message) { super(message); }
}
