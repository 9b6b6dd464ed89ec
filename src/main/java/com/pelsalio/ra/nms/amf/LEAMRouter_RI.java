package com.pelsalio.ra.nms.amf;

public class LEAMRouter_RI
{
	public static LEAMRouter_RI GetAMRouter() { return null; }
}
