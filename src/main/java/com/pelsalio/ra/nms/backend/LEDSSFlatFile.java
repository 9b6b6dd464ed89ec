package com.pelsalio.ra.nms.backend;

import com.pelsalio.ra.nms.util.LEVector;

import java.io.IOException;

public class LEDSSFlatFile
{
	public void connect() throws IOException { }
	public void writeComments(String comment) throws IOException { }
	public void writeConfig(LEVector commands) throws IOException { }
	public void disconnect() throws IOException { }
}
