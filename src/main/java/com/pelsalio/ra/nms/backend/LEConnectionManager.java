package com.pelsalio.ra.nms.backend;

import java.io.IOException;

public class LEConnectionManager
{
	public static LEConnectionManager Initialize() { return new LEConnectionManager(); }
	public LEDSSFlatFile connectToFile(String path, int mode) throws IOException { return null; }
}
