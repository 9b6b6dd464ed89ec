import com.pelsalio.ra.nms.pmwizard.LEAdmin_Page;
import com.pelsalio.ra.nms.pmwizard.LEIPDataPage;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardModelIterator;
import com.pelsalio.ra.nms.wizard.LEWizardModelPager;

/**
 * Used to iterate through the pages used to retrieve data.
 */
public class CWDataIterator extends LEWizardModelIterator
{
  // Members
  LEWizardDataModel m_model;




  // Constructors

  /**
   * Creates the iterator.
   */
  public CWDataIterator(LEWizardDataModel model)
  {
    m_model = model;

    // Pages in a pager appear in the order addPage is called: welcome, IP, then admin.
    LEWizardModelPager basic_pager = new LEWizardModelPager(m_model);

    // Add the actual pages.
    CWWelcomePage welcome_page = new CWWelcomePage(m_model);

    // Get the IP data.
    LEIPDataPage ip_page = new LEIPDataPage(m_model);

    // Get the Administrative stuff.
    LEAdmin_Page admin_page = new LEAdmin_Page(m_model);

    // Add the Welcome, IP and admin pages to the
    // basic pager.
    basic_pager.addPage(welcome_page);
    basic_pager.addPage(ip_page);
    basic_pager.addPage(admin_page);

    // Add the basic pager to the iterator.
    addDataPager(basic_pager);
  }

  /**
   * Add data pages that don't depend on the model type.
   */
  public void addDataPagers()
    {
      CWBasePortPage base_page;
      CWPortSelectionPage port_page;
      CWServicePage service_page;
      CWFlowPage flow_page;

      LEWizardModelPager pager = new LEWizardModelPager(m_model);

      // Figure out what base port to start with.
      base_page = new CWBasePortPage(m_model);

      // Figure out what ports to ues.
      port_page = new CWPortSelectionPage(m_model);

      // Figure out what service to use.
      service_page = new CWServicePage(m_model);

      // Figure out what flow control to use.
      flow_page = new CWFlowPage(m_model);

      pager.addPage(base_page);
      pager.addPage(port_page);
      pager.addPage(service_page);
      pager.addPage(flow_page);

      addDataPager(pager);

      // The user pager sits between the port setup pages and the summary pager. Summary stays the
      // last pager added.
      addDataPager(new CWUserModelPager(m_model));

      pager = new LEWizardModelPager(m_model);

      CWSummaryPage summary_page = new CWSummaryPage(m_model);
      pager.addPage(summary_page);

      addDataPager(pager);
    }

  /**
   * Add data pages that depend on the model type.
   */
  public void addDataPagers(LEVector keys)
    {
      // Only a null key vector adds the summary pager. Any non-null vector, even an empty one,
      // adds no pagers at all.
      if (keys == null)
	{
	  LEWizardModelPager pager = new LEWizardModelPager(m_model);
	    CWSummaryPage summary_page = new CWSummaryPage(m_model);
	    pager.addPage(summary_page);

	  addDataPager(pager);
	}
    }

  /**
   * See if we find any of the keys in our vec
   */
  boolean testKeys(LEVector vec, LEVector keys)
    {
      // This returns true as soon as any element of keys is found in vec, and false when keys is
      // empty. A null keys throws NullPointerException. A non-String element throws
      // ClassCastException.
      int size = keys.size();

      for (int i = 0; i < size; i++)
	{
	  if (vec.contains((String) keys.elementAt(i)))
	    return true;
	}

      return false;
    }
}
