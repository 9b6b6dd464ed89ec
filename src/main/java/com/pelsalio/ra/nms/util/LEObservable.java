package com.pelsalio.ra.nms.util;

import java.util.Observable;

/**
 * An Observable whose notifyObservers always reaches every observer added to it.
 */
public class LEObservable extends Observable
{
	public void notifyObservers(Object arg)
	{
		setChanged();
		super.notifyObservers(arg);
	}
}
