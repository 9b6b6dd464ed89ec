package com.pelsalio.ra.nms.amf;

public class LEAMManager_RI
{
	public static LEAMManager_RI Initialize() { return null; }
}
