package com.pelsalio.ra.nms.backend;

public class LEStatusFactory
{
	public static void Register() { }
}
