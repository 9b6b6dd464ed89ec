package com.pelsalio.ra.nms.ui;

import java.awt.ScrollPane;

/**
 * A view on an LEScrollablePanel, with scroll bars as they are needed.
 */
public class LEScrollPanel extends ScrollPane
{
	public LEScrollPanel(LEScrollablePanel content)
	{
		super(ScrollPane.SCROLLBARS_AS_NEEDED);
		add(content);
		getVAdjustable().setUnitIncrement(16);
	}
}
