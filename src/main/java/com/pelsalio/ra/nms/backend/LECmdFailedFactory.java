package com.pelsalio.ra.nms.backend;

public class LECmdFailedFactory
{
	public static void Register() { }
}
