package com.pelsalio.ra.nms.wizard;

/**
 * Subclass LEWizardAction when you want to run a lengthy operation
 * in its own thread.
 * <p>LEWizardActions run inside a thread, reporting back to their
 *  LEWizardActionClient via the callback methods actionStart(),
 *  updateStatus() and actionDone().
 * </p>
 * @see LEWizardActionClient
 * @see LEWizardActionIterator
 * @see LEWizardDataModel
 */
public abstract class LEWizardAction implements Runnable
{
	/**
	 * Construct an LEWizardAction with the supplied arguments.
	 * @param model: The model holding the values the action works on.
	 * @param client: The client recipient that receives the action
	 *  callbacks.
	 */
	public LEWizardAction(LEWizardDataModel model, LEWizardActionClient client) {
		// Neither argument is checked for null. No thread is created here, so start() fails with a
		// NullPointerException until the subclass assigns m_thread.
		m_model  = model;
		m_client = client;
	}

	/**
	* The data model filled by the collaborating data page instances.
	*/
	public LEWizardDataModel m_model;
	/** Thread launched by start(); it must be set up by the subclass. */
	protected Thread m_thread;
	/**
	 * Receives actionStart, updateStatus and actionDone. An LEWizardActionIterator can be passed
	 * here to chain several actions.
	 */
	public LEWizardActionClient m_client;

	/**
	 * You must override this method to define what the action accomplishes.
	 */
	abstract public void run();

	/**
	 * A convenience method that starts the thread stored in m_thread.
	 * Calling start() is equivalent to the following idiom:
	 *
	 * <pre>
	 *  LEWizardAction action;
	 *  action.m_thread.start();
	 * </pre>
	 */
	public void start() {m_thread.start();}
}
