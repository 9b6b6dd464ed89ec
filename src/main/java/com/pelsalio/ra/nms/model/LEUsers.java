package com.pelsalio.ra.nms.model;

public class LEUsers extends LEConfig
{
	public LEConfig getUser(String name) { return null; }
}
