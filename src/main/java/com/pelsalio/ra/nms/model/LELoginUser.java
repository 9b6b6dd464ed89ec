package com.pelsalio.ra.nms.model;

/**
 * One login user: "host" and "service" ("set user NAME host V").
 */
public class LELoginUser extends LEConfig
{
	public LELoginUser(LEConnectionFacade connection, String name)
	{
		super(connection);
		m_prefix = "set user " + name + " ";
	}
}
