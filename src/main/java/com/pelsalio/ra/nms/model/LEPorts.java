package com.pelsalio.ra.nms.model;

/**
 * A unit's ports (object "262144"); its "AsyncPort" key holds the async port table.
 */
public class LEPorts extends LEConfig
{
	public LEPorts(LEConnectionFacade connection)
	{
		super(connection);
		m_values.put("AsyncPort", new LEAsyncPorts(connection));
	}
}
