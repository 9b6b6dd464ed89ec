package com.pelsalio.ra.nms.model;

import com.pelsalio.ra.nms.util.LEVector;

public class LEConfig
{
	public Object get(String key) { return null; }
	public void set(String key, Object value) { }
	public void getChanges(LEVector changes) { }
	public LEConnectionFacade getConnectionFacade() { return null; }
}
