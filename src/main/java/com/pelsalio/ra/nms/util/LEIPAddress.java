package com.pelsalio.ra.nms.util;

/**
 * IP address arithmetic on dotted addresses.
 */
public class LEIPAddress
{
	/**
	 * The broadcast address of the subnet: the address with every host bit of the netmask set.
	 */
	public static String determineBroadcastAddress(String ip, String netmask)
	{
		int mask = new LEOctets(netmask).toInt();
		return new LEOctets((new LEOctets(ip).toInt() & mask) | ~mask).toString();
	}
}
