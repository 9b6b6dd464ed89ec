package com.pelsalio.ra.nms.wizard;

import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEVector;

/**
 * Chains pagers into one sequence. m_currentPage indexes pagers, not pages, and each pager keeps
 * its own page position.
 */
public class LEWizardModelIterator implements LEWizardPageIterator
{
	protected LEVector m_dataPagers;
	protected int m_currentPage = 0;

	/** Public constructor sets variable(s) to defined states. */
	public LEWizardModelIterator() {
		m_dataPagers = new LEVector();
	}

	/**
	 * @return number of pagers inside this iterator
	 */
	public int size() {return m_dataPagers.size();}

	/**
	 * Adds a pager whose pages are displayed by our iterator in the
	 * sequence displayed to the user in the wizard.
	 */
	public void addDataPager(LEWizardPageIterator pager) {
		m_dataPagers.addElement(pager);
	}

	/**
	 * Remove the particular pager from the sequence.
	 */
	public boolean removeDataPager(LEWizardPageIterator pager) {
		int index = m_dataPagers.indexOf(pager);
		if(index == -1) {return false;}
		// Removing the current pager moves the index back to the preceding pager, and removing an
		// earlier one keeps it on the same pager. Removing pager 0 while it is current gives -1,
		// and lookups then return null.
		if(index <= m_currentPage) {
			m_currentPage--;
		}
		return m_dataPagers.removeElement(pager);
	}

	/**
	 * Remove the nth pager in the iterator.
	 */
	public void removeDataPager(int index) {
		// Ignores -1 so an indexOf result can be passed in directly.
		if(index == -1) {return;}
		if(index <= m_currentPage) {
			m_currentPage--;
		}
		m_dataPagers.removeElementAt(index);
	}

	/**
	* Method to return the current data page in the dialog wizard sequence.
	* @return The panel currently displayed to the user in the wizard.
	*/
	public LEWizardDataPage currentPage() {
		LEWizardDataPage page = null;
		try {
			LEWizardPageIterator pager;
				pager = (LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage);
			page = pager.currentPage();
		} catch(Exception e) {
			// Any failure here, such as an empty pager list, is logged and returned as a null
			// page.
			LEDebug.getLog().logln(20, e);
		}
		return page;
	}

	/**
	* Method to return the next data page in the dialog wizard sequence.
	* @return The next panel to be displayed to the user in the wizard.
	*/
	public LEWizardDataPage nextPage() {
		LEWizardDataPage page = null;
		try {
			LEWizardPageIterator pager;
			pager = (LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage);
			// Advances within the current pager first. Crossing into the next pager restarts that
			// pager at its first page, passing over pagers that have no pages. At the very end this
			// returns null and leaves the index unchanged.
			if(!pager.atEnd()) {
					page = pager.nextPage();
			}
			else {
				while(page == null && !atEnd()) {
					m_currentPage++;
					pager = (LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage);
					page = pager.firstPage();
				}
			}
		} catch(Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return page;
	}

	/**
	* Method to return the previous data page in the dialog wizard sequence.
	* @return The previous panel to be displayed to the user in the wizard.
	*/
	public LEWizardDataPage previousPage() {
		LEWizardDataPage page = null;
		try {
			LEWizardPageIterator pager;
			pager = (LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage);
			if(!pager.atBeginning()) {
				page = pager.previousPage();
			}
			else {
				if(!atBeginning()) {
					m_currentPage--;
					pager = (LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage);
					// Returns wherever the earlier pager was left at its end, else its last page
					// (it was never advanced, or was passed over by lastPage()).
					page = pager.atEnd() ? pager.currentPage() : pager.lastPage();
				}
			}
		} catch(Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return page;
	}

	/**
	* Method to return the first data page in the dialog wizard sequence.
	* @return The first panel to be displayed to the user in the wizard.
	*/
	public LEWizardDataPage firstPage() {
		LEWizardDataPage page = null;
		try {
			LEWizardPageIterator pager;
			m_currentPage=0;
			pager = (LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage);
			page = pager.firstPage();
		} catch(Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return page;
	}

	/**
	* Method to return the last data page in the dialog wizard sequence.
	* @return The last panel to be displayed to the user in the wizard.
	*/
	public LEWizardDataPage lastPage() {
		LEWizardDataPage page = null;
		try {
			LEWizardPageIterator pager;
			// An empty list gives -1. The lookup then throws, and the failure is logged as a null
			// page.
			m_currentPage=m_dataPagers.size() - 1;
			pager = (LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage);
			page = pager.lastPage();
		} catch(Exception e) {
			LEDebug.getLog().logln(20, e);
		}
		return page;
	}

	/**
	* Method for asking the iterator if the current dialog is at the
	* beginning.  A return of true indicates that the first page is
	* currently shown in the wizard dialog.
	* @return True if we're at the first page.
	*/
	public boolean atBeginning() {
		// True only if the first pager is current and is itself at its beginning. The lookup is
		// not inside a try block, so a failure propagates to the caller.
		if(m_currentPage == 0) {
			LEWizardPageIterator pager =
				(LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage);
			if(pager.atBeginning()) {
				return true;
			}
		}
		return false;
	}

	/**
	* Method for asking the iterator if we're at the last page in this
	* iterator, i.e. the last pager is current and is at its end.
	* @return True if the current dialog is at the end of the
	*  dialog, otherwise false.
	*/
	public boolean atEnd() {
		// With no pagers, size()-1 is -1, so this is false without any lookup.
		if(m_currentPage == m_dataPagers.size() - 1) {
			LEWizardPageIterator pager =
				(LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage);
			if(pager.atEnd()) {
				return true;
			}
		}
		return false;
	}
}
