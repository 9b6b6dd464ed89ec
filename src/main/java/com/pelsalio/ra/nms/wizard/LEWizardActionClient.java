package com.pelsalio.ra.nms.wizard;

/**
 * Receiver of the callbacks made by LEWizardAction instances.
 * An object performing as an LEWizardActionClient is supplied to each
 * LEWizardAction's constructor.
 * @see LEWizardAction
 */
public interface LEWizardActionClient
{
	/** Integer action constant indicating good status. */
	public static final int STATUS_GOOD = 0;
	/** Integer action constant indicating failed action. */
	public static final int STATUS_FAILED = -1;
	/** Integer action constant indicating an exit failure. */
	public static final int STATUS_EXIT_FAILURE = -2;
	/** Integer action constant indicating canceled/rejected status. */
	public static final int STATUS_CANCELED = -3;

	/**
	 * Callback to the client to indicate an action is about to start up.
	 * @param action: The LEWizardAction instance that called back.
	 * @param message: A nicely formatted status message that may be
	 *  displayed to the user.
	 */
	public void actionStart(Object action, String message);

	/**
	 * Callback to the client to indicate an action is updating its
	 * progress.
	 * @param action: The LEWizardAction instance that called back.
	 * @param message: A nicely formatted status message that may be
	 *  displayed to the user.
	 * @param successRate: The progress or status value of the action.
	 */
	public void updateStatus(Object action, String message, int successRate);

	/**
	 * Callback to the client to indicate an action has completed or
	 * aborted.
	 * @param action: The LEWizardAction instance that called back.
	 * @param message: A nicely formatted status message that may be
	 *  displayed to the user.
	 * @param successRate: The return status of the action; negative
	 *  values (see the STATUS_ constants) indicate failure.
	 * @see #updateStatus
	 */
	public void actionDone(Object action, String message, int successRate);
}
