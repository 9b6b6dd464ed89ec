package com.pelsalio.ra.nms.model;

import com.pelsalio.ra.nms.backend.LEConnectionManager;
import com.pelsalio.ra.nms.backend.LEDSSException;

import java.io.IOException;

public class LEPMFactory
{
	public static LEPortMaster GetFromPM(LEConnectionManager manager, String ip, String user, String password)
		throws LEDSSException, IOException
	{
		return null;
	}
}
