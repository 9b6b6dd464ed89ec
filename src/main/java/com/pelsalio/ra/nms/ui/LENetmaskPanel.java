package com.pelsalio.ra.nms.ui;

/**
 * Entry of a netmask. A mask counts only when its one bits are contiguous from the top and their
 * number lies in the CIDR range (8 to 30 unless setCIDRRange says otherwise).
 */
public class LENetmaskPanel extends LEIPPanel
{
	int m_minBits = 8;
	int m_maxBits = 30;

	public LENetmaskPanel()
	{
		this("");
	}

	public LENetmaskPanel(String netmask)
	{
		super(netmask);
	}

	public void setCIDRRange(int min, int max)
	{
		m_minBits = min;
		m_maxBits = max;
	}

	public void setNetmask(String netmask)
	{
		setAddress(netmask);
	}

	/**
	 * The dotted netmask, or "0.0.0.0" when it is incomplete, not contiguous or out of range.
	 */
	public String getNetmask()
	{
		String mask = getAddress();
		if (mask.equals(INCOMPLETE))
			return INCOMPLETE;
		int bits = 0;
		String[] parts = mask.split("\\.");
		for (int i = 0; i < 4; i++)
			bits = (bits << 8) | Integer.parseInt(parts[i]);
		int hostBits = ~bits;
		// The host part must be all ones below its top bit: 0...01...1.
		if ((hostBits & (hostBits + 1)) != 0)
			return INCOMPLETE;
		int length = Integer.bitCount(bits);
		if (length < m_minBits || length > m_maxBits)
			return INCOMPLETE;
		return mask;
	}
}
