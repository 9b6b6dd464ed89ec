/*
 * Receives parsed BootP requests from the server and handles disconnection.
 */
package com.pelsalio.ra.nms.netboot;

public interface LEBootPClient
{
	public void receivedPacket(LEBootPPacket aBootPpkt);
	public void disconnect();
}
