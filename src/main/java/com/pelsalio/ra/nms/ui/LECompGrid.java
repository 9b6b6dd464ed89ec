package com.pelsalio.ra.nms.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Lays components out in a grid, cell [row][column]; null cells stay empty.
 */
public class LECompGrid extends Panel
{
	/** gap is the space, in pixels, added around each cell. */
	public LECompGrid(Component[][] cells, int gap)
	{
		super(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(gap, gap, gap, gap + 10);
		for (int row = 0; row < cells.length; row++)
		{
			for (int col = 0; col < cells[row].length; col++)
			{
				if (cells[row][col] == null)
					continue;
				c.gridx = col;
				c.gridy = row;
				add(cells[row][col], c);
			}
		}
	}
}
