package com.pelsalio.ra.nms.util;

/**
 * Told by an embedded application that it has ended.
 */
public interface LEAppObserver
{
	public void update(Object source, Object arg);
}
