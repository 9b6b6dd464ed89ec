package com.pelsalio.ra.nms.model;

public class LEConnectionFacade
{
	public void execute(String command) { }
}
