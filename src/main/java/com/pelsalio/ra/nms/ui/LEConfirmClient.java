package com.pelsalio.ra.nms.ui;

/**
 * Told which button of an LEConfirmDialog was pressed, or that the dialog was closed.
 */
public interface LEConfirmClient
{
	/** action is the label of the pressed button, source the dialog. */
	public void confirmAction(String action, Object source);

	/** The dialog was closed without a button. */
	public void cancelAction(Object source);
}
