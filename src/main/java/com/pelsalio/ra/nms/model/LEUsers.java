package com.pelsalio.ra.nms.model;

/**
 * A unit's users (object "1835008"); its "user" key holds the login users.
 */
public class LEUsers extends LEConfig
{
	public LEUsers(LEConnectionFacade connection)
	{
		super(connection);
		m_values.put("user", new LELoginUsers(connection));
	}

	/** The login user of that name, or null when the unit has none. */
	public LEConfig getUser(String name)
	{
		return (LEConfig)((LELoginUsers)get("user")).get(name);
	}
}
