package com.pelsalio.ra.nms.wizard;

import com.pelsalio.ra.nms.util.LEVector;

/**
 * A sequence of LEWizardDataPage objects sharing one LEWizardDataModel.
 * LEWizardModelPager implements LEWizardPageIterator, so it can be
 * added to an LEWizardModelIterator to build larger page sequences.
 * @see LEWizardDataModel
 * @see LEWizardDataPage
 */
public class LEWizardModelPager implements LEWizardPageIterator
{
	public LEVector m_pages;
	public LEWizardDataModel m_model;
	public int m_currentPage;

	/** Public constructor sets variable(s) to defined states. */
	public LEWizardModelPager() {
		m_pages = new LEVector();
		// -1 means no page has been shown yet. The pre-increment in nextPage() then yields page 0.
		m_currentPage = -1;
		m_model = null;
	}

	public LEWizardModelPager(LEWizardDataModel model) {
		this();
		setModel(model);
	}

	/**
	 * Sets the model to be used to hold values created and consumed
	 * by the dialog panels.
	 */
	public void setModel(LEWizardDataModel model) {
		m_model = model;
	}

	/**
	* Method for asking the iterator if the current dialog is at the
	* beginning.  A return of true indicates that the first page is
	* currently shown in the wizard dialog.
	* @return True if we're at the first page.
	*/
	public boolean atBeginning() {
		// -1 also counts as the beginning.
		if(m_currentPage <= 0) {return true;}
		return false;
	}

	/**
	* Method for asking the iterator if the current dialog is at the
	* end.
	* @return True if the current dialog is at the end of the
	*  dialog, otherwise false.
	*/
	public boolean atEnd() {
		// An empty pager has size()-1 = -1, so it reports both beginning and end, and an
		// LEWizardModelIterator moves straight past it.
		if(m_currentPage >= m_pages.size() - 1) {return true;}
		return false;
	}

	/**
	* Method to return the next data page in the dialog wizard sequence.
	* @return The next panel to be displayed to the user in the wizard.
	*/
	public LEWizardDataPage nextPage() {
		LEWizardDataPage page = null;
		try {
			// The index moves even when no page exists there. The exception is swallowed and null
			// is returned.
			page = (LEWizardDataPage)m_pages.elementAt(++m_currentPage);
		} catch(Exception e) {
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
			page = (LEWizardDataPage)m_pages.elementAt(--m_currentPage);
		} catch(Exception e) {
		}
		return page;
	}

	/**
	* Method to return the current data page in the dialog wizard sequence.
	* @return The panel currently displayed to the user in the wizard.
	*/
	public LEWizardDataPage currentPage() {
		LEWizardDataPage page = null;
		try {
			page = (LEWizardDataPage)m_pages.elementAt(m_currentPage);
		} catch(Exception e) {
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
			m_currentPage = 0;
			page = (LEWizardDataPage)m_pages.elementAt(m_currentPage);
		} catch(Exception e) {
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
			// An empty pager sets the index to -1, the same state as before any page was shown.
			m_currentPage = m_pages.size() - 1;
			page = (LEWizardDataPage)m_pages.elementAt(m_currentPage);
		} catch(Exception e) {
		}
		return page;
	}
	/**
	* Adds a new data page displayed by our iterator into the sequence
	* displayed to the user in the wizard.
	*/
	public void addPage(LEWizardDataPage page) {
		m_pages.addElement(page);
	}

	/**
	* Remove the particular page from the sequence.
	*/
	public void removePage(LEWizardDataPage page) {
		// The index stays on the page it showed, or moves back to the preceding one when that
		// page itself is removed.
		int index = m_pages.indexOf(page);
		if(index != -1 && index <= m_currentPage) {m_currentPage--;}
		m_pages.removeElement(page);
	}

}
