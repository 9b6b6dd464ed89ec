package com.pelsalio.ra.nms.model;

import com.pelsalio.ra.nms.util.LEVector;

public class LEAsyncPorts extends LEConfig
{
	public int size() { return 0; }
	public LEVector getKeys() { return null; }
}
