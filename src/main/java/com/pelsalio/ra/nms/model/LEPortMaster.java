package com.pelsalio.ra.nms.model;

import com.pelsalio.ra.nms.util.LEVector;

public class LEPortMaster extends LEConfig
{
	public void execute(String command) { }
	public boolean getCommands(LEVector commands) { return false; }
	public String getHardwareType() { return null; }
	public String getSoftwareVersion() { return null; }
	public boolean isConnected() { return false; }
	public void disconnect() { }
}
