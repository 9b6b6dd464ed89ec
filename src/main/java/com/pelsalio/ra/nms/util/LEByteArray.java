package com.pelsalio.ra.nms.util;

/**
 * Copies values into byte arrays, numbers in network byte order (most significant byte first).
 */
public class LEByteArray
{
	/**
	 * Copies the first len bytes of src into dst, starting at dstOffset.
	 */
	public static void CopyBytes(byte[] src, byte[] dst, int dstOffset, int len)
	{
		System.arraycopy(src, 0, dst, dstOffset, len);
	}

	public static void CopyInt(int value, byte[] dst, int offset)
	{
		for (int i = 0; i < 4; i++)
			dst[offset + i] = (byte)(value >>> (24 - 8 * i));
	}

	public static void CopyShort(short value, byte[] dst, int offset)
	{
		dst[offset] = (byte)(value >>> 8);
		dst[offset + 1] = (byte)value;
	}
}
