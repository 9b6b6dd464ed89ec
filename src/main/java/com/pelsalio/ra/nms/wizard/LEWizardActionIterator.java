package com.pelsalio.ra.nms.wizard;

import com.pelsalio.ra.nms.util.LEVector;

/**
 * Runs a list of LEWizardActions one after another, reporting their
 * progress to a single client.
 */
public class LEWizardActionIterator implements LEWizardActionClient
{
	/**
	 * Actions run in the order they were added. m_currentAction indexes this list.
	 */
	LEVector m_actionList = new LEVector();
	LEWizardActionClient m_client;
	int m_currentAction = 0;

	/**
	 * Construct an LEWizardActionIterator with the supplied client.
	 * @param client: An object supporting the LEWizardActionClient
	 *  interface.
	 */
	public LEWizardActionIterator(LEWizardActionClient client) {
		m_client = client;
	}

	/**
	 * Method for adding another action to the internal list of actions
	 * to be executed.  When startActions() is called, the iterator will
	 * begin with the first element in this iterator's internal list.
	 * @param action: The LEWizardAction thread to be launched after
	 *  all of the previous actions have finished successfully.
	 * @see #removeAllActions
	 */
	public void addAction(LEWizardAction action) {
		m_actionList.addElement(action);
	}

	/**
	 * Removes all actions found in this iterator's internal list.
	 * @see #addAction
	 */
	public void removeAllActions() {
		m_actionList.removeAllElements();
	}

	/**
	 * Sets the internal index to the first action in the list, and
	 * launches that action.  Any subsequent successful
	 * callbacks through actionDone() will cause the internal index
	 * to increment and the next action launched until the internal list
	 * is exhausted.
	 * @see #actionDone
	 * @see #actionStart
	 */
	public void startActions() {
		m_currentAction = 0;
		LEWizardAction action = (LEWizardAction)m_actionList.elementAt(m_currentAction);
		// The cast above already rejects other types, so this test only skips a null entry.
		if(action instanceof LEWizardAction) {
			action.start();
		}
	}

	/**
	 * LEWizardAction instances will call this method when it begins
	 * its action's process.  The client gets a status update with the
	 * overall progress in percent.
	 * @see #addAction
	 * @see #actionDone
	 */
	public void actionStart(Object actor, String message) {
		// Counts the actions before the current one. The second of four reports 1/4*100 = 25, and
		// the first always reports 0.
		int rate = (int)(((float)m_currentAction) /
		                 ((float)m_actionList.size()) * 100.0f);
		m_client.updateStatus(actor, message, rate);
	}

	/**
	 * LEWizardAction instances will call this method as their last
	 * command before exiting.  This is used by iterators to decide
	 * when to start up the next action in a chain of actions.
	 * @see #addAction
	 * @see #actionStart
	 */
	public void actionDone(Object actor, String message, int doneCode) {
		// A negative code ends the chain, and the remaining actions are never started. The last
		// action's code goes to the client unchanged.
		if(doneCode < 0 || m_currentAction >= m_actionList.size() - 1) {
			m_client.actionDone(actor, message, doneCode);
		}
		else {
			// Computed before the increment, so finishing action 0 of 3 reports 0 and finishing
			// action 1 reports 33.
			int rate = (int)(((float)m_currentAction) /
			                 ((float)m_actionList.size()) * 100.0f);
			m_client.updateStatus(actor, message, rate);
			m_currentAction++;
			LEWizardAction action = (LEWizardAction)m_actionList.elementAt(m_currentAction);
			if(action instanceof LEWizardAction) {
				action.start();
			}
		}
	}

	/**
	 * LEWizardAction instances will call this method when they wish
	 * to report status without stopping any still-running actions.
	 * The update is passed on to the client.
	 */
	public void updateStatus(Object actor, String message, int successRate) {
		// Passed through as given, not scaled to the overall progress of the chain.
		m_client.updateStatus(actor, message, successRate);
	}
}
