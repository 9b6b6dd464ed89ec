package com.pelsalio.ra.nms.ui;

/**
 * The work behind an LEActionDialog: started and finished by the dialog's thread, or cancelled
 * by its Cancel button.
 */
public interface LEActionClient
{
	public void actionStart(LEActionDialog dialog);

	public void actionDone(LEActionDialog dialog);

	public void actionCancel(LEActionDialog dialog);
}
