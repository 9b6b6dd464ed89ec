import com.pelsalio.ra.nms.pmwizard.LEAnotherPage;
import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;
import com.pelsalio.ra.nms.wizard.LEWizardModelIterator;
import com.pelsalio.ra.nms.wizard.LEWizardModelPager;
import com.pelsalio.ra.nms.wizard.LEWizardPageIterator;

/**
 * Starts with a single pager holding CWCreateUserPage, then appends one pager per user, plus an
 * Another pager, as users are added.
 */
public class CWUserModelPager extends LEWizardModelIterator {
  
  LEWizardDataModel
      m_model;
  
  public CWUserModelPager(LEWizardDataModel model)
  {
    m_model = model;
    LEWizardModelPager
        upager = new LEWizardModelPager(m_model);
   upager.addPage(new CWCreateUserPage(m_model));
    addDataPager(upager);
  }
  
  /**
   * Stores a new user model under USER_START + NUM_USERS, copying the values its pages read, then
   * increments NUM_USERS.
   */
  public void createNewUser()
  {
    int
        numUsers = Integer.parseInt(m_model.get(CWDataModel.NUM_USERS));
    int
        maxUsers = Integer.parseInt(m_model.get(CWDataModel.MAX_USERS));
    LEWizardDataModel
        model = new CWDataModel();
    model.putObject(LEPMWizardModel.RESOURCE_BUNDLE, m_model.getObject(LEPMWizardModel.RESOURCE_BUNDLE));
    model.set(CWDataModel.BASE_PORT, m_model.get(CWDataModel.BASE_PORT));
    model.set(CWDataModel.PORT_NUM, m_model.get(CWDataModel.PORT_NUM));
    model.set(CWDataModel.SERVICE, m_model.get(CWDataModel.SERVICE));

    //increase the number of users and add the new model
    m_model.set(CWDataModel.NUM_USERS, Integer.toString((numUsers+1)));
    Integer
        key = new Integer(CWDataModel.USER_START.intValue()+numUsers);
    m_model.putObject(key, model);
    
    // Cleared so the answer given for this user does not carry over to the next Another page.
    m_model.set(LEPMWizardModel.ANOTHER, "off");
        
    //create the user pagers
    addUserPagers(model);
    
    // The user pager must be appended before the Another pager, because nextPage steps one index
    // ahead into it. Another is offered only while fewer than maxUsers exist; with maxUsers 3 it
    // follows users 1 and 2 but not 3.
    if (numUsers < (maxUsers-1)) {
       LEWizardModelPager
               pager = new LEWizardModelPager(m_model);
       pager.addPage(new LEAnotherPage(m_model));
       addDataPager(pager);
    }
  }
  
  protected void addUserPagers(LEWizardDataModel model)
  {
    LEWizardModelPager
        pager = new LEWizardModelPager(model);
    CWNamePage
        namePage = new CWNamePage(model);
    CWUserPortPage
        portPage = new CWUserPortPage(model);
    pager.addPage(namePage);
    pager.addPage(portPage);
    addDataPager(pager);
  }
  
 
  
  /**
   * Gets the next page.
   * @return LEWizardDataPage
   */
  public LEWizardDataPage nextPage()
  {
    LEWizardDataPage
        page = null;
    try {
      if ((currentPage() instanceof LEAnotherPage) ||
          (currentPage() instanceof CWCreateUserPage)) {
        //we need to add a new user
        String
            another = m_model.get(LEPMWizardModel.ANOTHER);
        if (another != null && another.equals("on")) {
          // Pagers run create user, then a user and an Another pager for each user, so the user
          // after the pager at index i is user i/2. A model is created only when that slot is
          // empty; an earlier Another page checked again leads to the user already there.
          Integer
              key = new Integer(m_currentPage/2+CWDataModel.USER_START.intValue());
          if (m_model.getObject(key) == null) {
            createNewUser();
          }
          // Moves to that user's pager. If ANOTHER is not "on", page stays null.
          m_currentPage++;
          page = ((LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage)).firstPage();
        }
      } else if (!atEnd()) {
        //if we aren't at the end of the current iterator then
        //get the next page from that iterator, otherwise go
        //to the first page of the next iterator
        if (!((LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage)).atEnd()) {
          page = ((LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage)).nextPage();
        } else {
          m_currentPage++;
          page = ((LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage)).firstPage();
        }
      }
    } catch (Exception e) {
      // Any exception is logged at level 20 and null is returned.
      LEDebug.getLog().logln(20, e);
    }
    return page;
  }
  
  /**
   * Are we at the end of this iteration?
   * @return boolean true if at end
   */
  public boolean atEnd()
  {
    //because we are dynamically creating more pages
    //this conditional will determine whether or not to
    //add more pages based on user feedback
    if (currentPage() instanceof LEAnotherPage) {
      String
          another = m_model.get(LEPMWizardModel.ANOTHER);
      if (another != null && another.equals("on")) {
        return false;
      } else {
        return true;
      }
    } else if (currentPage() instanceof CWCreateUserPage) {
      //check if they want to create another user
      String
          another = m_model.get(LEPMWizardModel.ANOTHER);
      if (another != null && another.equals("on")) {
        return false;
      } else {
        return true;
      }
    } else {
      //if we are on the last data pager AND it is at the end, then we
      //are at the end
      if ((m_currentPage == (m_dataPagers.size()-1)) && ((LEWizardPageIterator)m_dataPagers.elementAt(m_currentPage)).atEnd()) {
       return true;
      } else {
        return false;
      }
    }
  }
}
