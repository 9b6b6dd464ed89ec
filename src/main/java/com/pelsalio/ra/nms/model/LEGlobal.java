package com.pelsalio.ra.nms.model;

/**
 * A unit's global settings (object "2162688"): "password" (null when the unit has none) and "161",
 * the pmconsole level.
 */
public class LEGlobal extends LEConfig
{
	public LEGlobal(LEConnectionFacade connection)
	{
		super(connection);
		m_prefix = "set ";
		m_keywords = new String[] {"password", "password", "161", "pmconsole"};
	}
}
