package com.pelsalio.ra.nms.util;

/**
 * The progress of a running job: a status text and a percentage. Observers are told of each
 * change.
 */
public class LEStatusManager extends LEObservable
{
	private String m_status = "";
	private int m_percent = 0;

	public void setStatus(String status)
	{
		setStatus(status, m_percent);
	}

	public void setStatus(int percent)
	{
		setStatus(m_status, percent);
	}

	public synchronized void setStatus(String status, int percent)
	{
		m_status = status;
		m_percent = percent;
		notifyObservers(this);
	}

	public String getStatus()
	{
		return m_status;
	}

	public int getPercent()
	{
		return m_percent;
	}
}
