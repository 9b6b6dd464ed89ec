package com.pelsalio.ra.nms.wizard;

/**
 * This interface defines a set of methods for supporting sequential access
 * to data pages.  Classes implementing LEWizardPageIterator should
 * implement a meaningful way to sequentially locate data pages.
 */
public interface LEWizardPageIterator
{

	/**
	 * Method to return the last data page in the wizard sequence.
	 * @return The last page of the iterator.
	 */
	public LEWizardDataPage lastPage();

	/**
	 * Method to return the first data page in the wizard sequence.
	 * @return The first data page of the iterator.
	 */
	public LEWizardDataPage firstPage();

	/**
	 * Method to return the page at the current sequence position of the iterator.
	 * @return The current page of the iterator.
	 */
	public LEWizardDataPage currentPage();

	/**
	 * Method for returning a reference to the next data page displayed
	 * in the iterator model.
	 * @return The next page of the iterator for display purposes.
	 */
	public LEWizardDataPage nextPage();

	/**
	 * Method for returning a reference to the previous data page
	 * displayed in the iterator model.
	 * @return The previous page of the iterator for display purposes.
	 */
	public LEWizardDataPage previousPage();

	/**
	 * @return true if the iterator is at the first page of the iteration.
	 */
	public boolean atBeginning();

	/**
	 * @return true if the iterator is at the last page of the iteration.
	 */
	public boolean atEnd();
}
