package com.pelsalio.ra.nms.model;

/**
 * One Ethernet interface, such as "ether0": "9" address, "15" netmask, "186" broadcast, "rip".
 */
public class LEEthernet extends LEConfig
{
	public LEEthernet(LEConnectionFacade connection, String name)
	{
		super(connection);
		m_prefix = "set " + name + " ";
		m_keywords = new String[] {"9", "address", "15", "netmask", "186", "broadcast", "rip", "rip"};
	}
}
