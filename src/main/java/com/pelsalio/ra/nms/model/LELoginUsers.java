package com.pelsalio.ra.nms.model;

/**
 * The login users by name. Setting a new LELoginUser under its name adds the user to the unit.
 */
public class LELoginUsers extends LEConfig
{
	public LELoginUsers(LEConnectionFacade connection)
	{
		super(connection);
	}

	protected String getCommand(String key, Object value)
	{
		return "add user " + key;
	}

	/** "add user NAME" adds that user. */
	protected boolean load(String line)
	{
		if (!line.startsWith("add user "))
			return super.load(line);
		String name = line.substring("add user ".length());
		m_values.put(name, new LELoginUser(m_connection, name));
		return true;
	}
}
