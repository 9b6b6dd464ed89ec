package com.pelsalio.ra.nms.util;

import java.util.Vector;

/**
 * The project's vector: a java.util.Vector that can take all the elements of another.
 */
public class LEVector extends Vector
{
	/**
	 * Appends every element of the given vector, in its order.
	 */
	public void addVector(LEVector vector)
	{
		addAll(vector);
	}
}
