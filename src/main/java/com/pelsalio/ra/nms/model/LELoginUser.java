package com.pelsalio.ra.nms.model;

public class LELoginUser extends LEConfig
{
	public LELoginUser(LEConnectionFacade connection, String name) { }
}
