package com.pelsalio.ra.nms.model;

/**
 * One async (serial) port of a unit, such as "s0". Its keys are the keywords of its commands:
 * "set s0 network none".
 */
public class LEAsyncPort extends LEConfig
{
	public static final String NETWORK_TYPE = "network";
	public static final String PORT_TYPE = "port_type";
	public static final String DEVICE = "device";
	public static final String DEVICE_SERVICE = "service_device";
	public static final String MODEM = "modem";
	public static final String HOST_1 = "host";
	public static final String RTS_CTS = "rts/cts";
	public static final String XON_XOFF = "xon/xoff";
	public static final String PARITY = "parity";
	public static final String PROMPT = "prompt";
	public static final String SPEED_1 = "speed1";
	public static final String SPEED_2 = "speed2";
	public static final String SPEED_3 = "speed3";

	public LEAsyncPort(LEConnectionFacade connection, String name)
	{
		super(connection);
		m_prefix = "set " + name + " ";
	}
}
