package com.pelsalio.ra.nms.model;

/**
 * A unit's ChoiceNet settings (object "1507328"): "208" server, "209" alternate server and
 * "choicenet-secret".
 */
public class LEChoicenet extends LEConfig
{
	public LEChoicenet(LEConnectionFacade connection)
	{
		super(connection);
		m_prefix = "set choicenet ";
		m_keywords = new String[] {"208", "server", "209", "alternate", "choicenet-secret", "secret"};
	}
}
