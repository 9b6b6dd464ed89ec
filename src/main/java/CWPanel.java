/*
 * Runs a multi-page console setup wizard as a window, either standalone (no observer; closing ends
 * the JVM) or embedded (closing notifies an LEAppObserver). The initialize method fills a shared
 * LEWizardDataModel with the resource bundle, connection and router managers, a status manager and
 * the CONNECTED flag, and builds the page and action iterators that read from that model. Page
 * movement goes through gotoNextPage, which adds the data pages once CONNECTED is "on" and enables
 * Configure on the last page. Pressing Configure queues and starts CWActionIterator actions, whose
 * results come back through actionDone as dialogs, and whose buttons are routed through
 * confirmAction.
 */
import com.pelsalio.ra.nms.amf.LEAMManager_RI;
import com.pelsalio.ra.nms.amf.LEAMRouter_RI;
import com.pelsalio.ra.nms.backend.LECmdFailedFactory;
import com.pelsalio.ra.nms.backend.LEConnectionManager;
import com.pelsalio.ra.nms.backend.LEStatusFactory;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.pmwizard.LEPMBootpAction;
import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.pmwizard.LEWizMainPanel;
import com.pelsalio.ra.nms.ui.LEColor;
import com.pelsalio.ra.nms.ui.LEConfirmClient;
import com.pelsalio.ra.nms.ui.LEConfirmDialog;
import com.pelsalio.ra.nms.ui.LEErrorDialog;
import com.pelsalio.ra.nms.ui.LEFont;
import com.pelsalio.ra.nms.ui.LELEDs;
import com.pelsalio.ra.nms.ui.LEMultiLineLabel;
import com.pelsalio.ra.nms.ui.LEUiUtils;
import com.pelsalio.ra.nms.util.LEAppObserver;
import com.pelsalio.ra.nms.util.LEResource;
import com.pelsalio.ra.nms.util.LEStatusManager;
import com.pelsalio.ra.nms.util.LEVector;
import com.pelsalio.ra.nms.wizard.LEWizardActionClient;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import oracle.help.Book;
import oracle.help.Help;

public class CWPanel
    extends LEWizMainPanel implements LEWizardActionClient, LEConfirmClient,
    ActionListener {

    /**
     * Base name handed to ResourceBundle.getBundle in initialize; the bundle found must be a
     * properties bundle, because the result is cast to PropertyResourceBundle.
     */
    private static final String RESOURCE_LOCATION =
        "resources/ConsoleWizard/consolewizard";

    LEVector m_listeners = new LEVector();
    /**
     * Notified by exit with update(this, null) when the wizard is embedded rather than standalone.
     */
    LEAppObserver m_observer;
    Label[] m_configMsg;
    /**
     * True only when the constructor got a null observer; exit then calls System.exit instead of
     * notifying anyone.
     */
    boolean m_standalone;

    /* OHelp variables */
    protected Help m_Ohelp;
    /**
     * Stays null if Help.createBook returns null, in which case showHelp does nothing.
     */
    protected Book m_book;

    // Cached ConsoleWizard class used to locate the help book
    static Class consoleWizardClass;

    /**
     * Passing null makes the wizard run standalone.
     */
    public CWPanel() {
        this(null);
    }

    /**
     * In standalone mode this window is registered as the base frame before initialize runs;
     * actionDone later reads it through GetBaseFrame as the parent of error dialogs.
     */
    public CWPanel(LEAppObserver observer) {
        if (observer != null) {
            m_observer = observer;
            m_standalone = false;
        } else {
            m_observer = null;
            m_standalone = true;
        }
        if (m_standalone) {
            LEUiUtils.SetBaseFrame(this);
        }
        LELEDs.Initialize();
        initialize(new CWDataModel());
        setVisible(true);
    }

    /**
     * Runs once the native peer exists, so getFont reports the font the window really uses, and
     * that font becomes the LEFont default.
     */
    public void addNotify() {
        super.addNotify();
        LEFont.setDefaultFont(getFont());
    }

    /**
     * Get the PortMaster.
     *
     * @return The LEPortMaster
     *
     */
    public LEPortMaster getPortMaster() {
        // Returns whatever the model holds under PORTMASTER; an object of another type there would
        // throw ClassCastException.
        return (LEPortMaster)m_model.getObject(LEPMWizardModel.PORTMASTER);
    }

    /**
     *
     * Overridden actionPerformed for config button.
     *
     */
    public void actionPerformed(ActionEvent e) {
        // The order matters: processPanelData first copies the last page's fields into the model,
        // then addActions builds the action list from those model values, then the actions start.
        // Building the actions earlier would use stale values.
        if (e.getActionCommand().equals("config")) {
            m_currentPage.processPanelData();
            setupConfiguration();
            ((CWActionIterator)m_actionIterator).addActions();
            m_actionIterator.startActions();
        } else {
            super.actionPerformed(e);
        }
    }

    /**
     * This method is called when an action begins.
     *
     */
    public void actionStart(Object source, String message) {
    }

    /**
     * This method updates the actions progress.
     *
     */
    public void updateStatus(Object source, String message, int percent) {
        // Progress from any action goes to the one status manager stored in the model, which
        // CWPortAction also updates directly.
        LEStatusManager sm = (LEStatusManager)m_model.getObject(LEPMWizardModel.STATUS_MANAGER);
        sm.setStatus(message, percent);
    }

    /**
     * This method is called when an action ends.
     *
     */
    public void actionDone(Object source, String message, int result) {
        // Once the wizard has exited (Cancel during Configure), what the actions report is dropped.
        if (m_exit)
            return;
        // For the LEPMBootpAction, GOOD moves to the next page and CANCELED is ignored; every
        // other result drops to the error dialog at the end. For all other actions, GOOD shows the
        // finish dialog, FAILED offers Retry or Cancel, and any other result shows an OK-only
        // dialog.
        if (source instanceof LEPMBootpAction) {
            // if success go to next page
            if (result == STATUS_GOOD) {
                triggerNextPage();
                return;
            }
            if (result == STATUS_CANCELED) {
                return;
            }
        } else {
            if (result == STATUS_GOOD) {
                String informationalMessage =
                    "The wizard is finished";
                LEStatusManager sm = (LEStatusManager)m_model.getObject(LEPMWizardModel.STATUS_MANAGER);
                // Update the final status 
                sm.setStatus(message + "\n", 101);
                String[] buttons = { LEConfirmDialog.OK };
                LEConfirmDialog done =
                    new LEConfirmDialog(this, this, informationalMessage, buttons, null);
                done.setVisible(true);
                // The Cancel button stays the way out, now labelled Finished; OK from the dialog
                // above also exits through confirmAction.
                m_cancel.setLabel("Finished");
                return;
            }
            if (result == STATUS_FAILED) {
                // Retry is handled in confirmAction. The CANCEL label matches none of its
                // branches, so it reaches the backup-file check there.
                String[] buttons = { "Retry", LEConfirmDialog.CANCEL };
                LEMultiLineLabel errorMessage = new LEMultiLineLabel(message);
                errorMessage.setMinWidth(400);
                errorMessage.setBorder(10);
                LEConfirmDialog done =
                    new LEConfirmDialog(this, this, errorMessage, buttons, null);
                done.setVisible(true);
                return;
            }
            // OK here goes through confirmAction to exit.
            String[] buttons = { LEConfirmDialog.OK };
            LEMultiLineLabel errorMessage = new LEMultiLineLabel(message);
            errorMessage.setMinWidth(400);
            errorMessage.setBorder(10);
            LEConfirmDialog done =
                new LEConfirmDialog(this, this, errorMessage, buttons, null);
            done.setVisible(true);
            return;
        }
        // Reached only for an LEPMBootpAction result other than GOOD or CANCELED.
        new LEErrorDialog(LEUiUtils.GetBaseFrame(), message);
    }

    /**
     * Handles buttons from every dialog this class opens. Retry rebuilds the frame, Save returns
     * and leaves the window open, and NO or OK exits. Any other label, such as CANCEL from the
     * failure dialog, asks about the backup file if BACKUP_DIR is non-empty and otherwise exits.
     */
    public void confirmAction(String action, Object dialog) {
        if (action.equals("Retry")) {
            // Clear the configuration
            removeAll();
            // Emptying the action list lets the next Configure press add the actions afresh
            // through addActions instead of appending to the old ones.
            m_actionIterator.removeAllActions();
            // Retry the configuration processes
            createDataFrame();
            // Restores the same button state gotoNextPage sets on the last page, so Configure can
            // be pressed again after the rebuild.
            if (m_wizardIterator.atEnd()
                && m_model.get(LEPMWizardModel.CONNECTED).equals("on")) {
                m_next.setEnabled(false);
                m_config.setEnabled(true);
            }
            // The components were removed and recreated, so the layout has to be redone before
            // showing the window.
            invalidate();
            validate();
            setVisible(true);
            return;
        } else if (action.equals("Save")) {
            // do nothing
            return;
        } else if (action.equals(LEConfirmDialog.NO)) {
            exit();
            return;
        } else if (action.equals(LEConfirmDialog.OK)) {
            exit();
            return;
        }

        // Answers from this No/Save dialog come back into confirmAction: NO exits and Save
        // returns, so the window stays open.
        if (! m_model.get(LEPMWizardModel.BACKUP_DIR).equals("")) {
            // Check to see if user wants to save the backup file
            String[] buttons = { LEConfirmDialog.NO, "Save" };
            LEConfirmDialog done =
                new LEConfirmDialog(this, this, "Do you still wish to save the backup file?",
                                    buttons, null);
            done.setVisible(true);
        } else {
            exit();
        }
    }

    /**
     * Closing a confirm dialog without a button exits the wizard.
     */
    public void cancelAction(Object dialog) {
        exit();
    }

    /**
     * Pages such as CWServicePage read RESOURCE_BUNDLE from the model in their field initializers
     * and call getString on it in their constructors. So the bundle has to be in the model before
     * the iterators and their pages are built further down.
     */
    protected void initialize(LEWizardDataModel model) {
        m_model = model;
        setBackground(LEColor.getBackground());
        addWindowListener(this);

        PropertyResourceBundle resource =
            (PropertyResourceBundle)ResourceBundle.getBundle(RESOURCE_LOCATION);
        if (resource != null) {
            m_model.putObject(LEPMWizardModel.RESOURCE_BUNDLE, resource);
        }

        // The managers and router are stored in the model below, so actions and pages reach them
        // only through the model.
        m_amm = LEAMManager_RI.Initialize();

        LECmdFailedFactory.Register();
        LEStatusFactory.Register();

        m_cm = LEConnectionManager.Initialize();
        m_router = LEAMRouter_RI.GetAMRouter();

        m_model.putObject(LEPMWizardModel.CONNECTION_MGR, m_cm);
        m_model.putObject(LEPMWizardModel.AM_MGR, m_amm);
        m_model.putObject(LEPMWizardModel.AM_ROUTER, m_router);

        //create the wizard and action iterators
        m_wizardIterator = new CWDataIterator(m_model);
        m_actionIterator = new CWActionIterator(m_model, this);

        //initialize the status manager that will be used to keep track of
        //progress during the wizard actions
        LEStatusManager statusManager = new LEStatusManager();
        // The same status manager is read by updateStatus, actionDone and CWPortAction to report
        // progress.
        m_model.putObject(LEPMWizardModel.STATUS_MANAGER, statusManager);

        // Set the initial connected state
        m_model.set(LEPMWizardModel.CONNECTED, "off");

        // A missing icon image is tolerated and the default icon is kept.
        Image image = LEResource.GetImage("lucent_32.gif");
        if (image != null) {
            setIconImage(image);
        }

        // The window title comes from the APPLICATION_NAME key of the bundle.
        setTitle(resource.getString("APPLICATION_NAME"));

        //initialize graphical view
        m_cardlayout = new CardLayout();
        // Every page panel becomes a card in this container, named by the page's title;
        // gotoNextPage shows cards by that name.
        m_currentPanel = new Panel(m_cardlayout);
        m_wizardPanels = new Hashtable<>();
        m_currentPage = m_wizardIterator.firstPage();
        if (m_currentPage == null) {
            System.out.println("current page is null");
        }

        //calculate screen size
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // The screen size is stored in inherited fields before createDataFrame runs.
        m_screenWidth = d.width;
        m_screenHeight = d.height;
        createDataFrame();
        // OHELP
        m_book =
                Help.createBook(consoleWizardClass != null
                                ? consoleWizardClass
                               : (consoleWizardClass = loadClass("ConsoleWizard")),
                               ".", "ConsoleWizard", "ConsoleWizard Help");
        // The ConsoleWizard class is looked up at most once and cached in the static field; if it
        // cannot be found, loadClass throws NoClassDefFoundError out of initialize.
        m_Ohelp = new Help();
        if (m_book != null)
            m_Ohelp.addBook(m_book);

    }

    /**
     * Once connected, the data pages are appended while the iterator still holds only its first
     * page. The size check stops this from repeating after pages have been added.
     */
    protected void gotoNextPage() {
        if (m_model.get(LEPMWizardModel.CONNECTED).equals("on")
            && m_wizardIterator.size() == 1) {
            ((CWDataIterator)m_wizardIterator).addDataPagers();
        }

        if (!m_wizardIterator.atEnd()) {
            //there is another page after this one
            m_currentPage = m_wizardIterator.nextPage();
            String title = m_currentPage.getTitle();
            m_panelTitle.setTitle(title);
            setInstructions(m_currentPage.getInstructions());
            m_previous.setEnabled(true);
            Panel current = m_currentPage.getPanel();
            // Panels are cached by title. If a page returns a new Panel under a title already
            // seen, the old card is swapped out for the new one so the card layout never holds two
            // cards with one name.
            Panel old = (Panel)m_wizardPanels.get(title);
            setInstructions(m_currentPage.getInstructions());
            if (old == null) {
                //this is the first time that this panel has been seen
                m_wizardPanels.put(title, current);
                m_currentPanel.add(title, current);
            } else {
                if (old != current) {
                    //replace the panel in the card container
                    m_wizardPanels.remove(title);
                    m_wizardPanels.put(title, current);
                    m_currentPanel.remove(old);
                    m_currentPanel.add(title, current);
                }
            }
            // Shows the card by title, so two pages with the same title would share one card.
            m_cardlayout.show(m_currentPanel, title);
            m_panelTitle.repaint();
            invalidate();
            validate();
        }

        // enable the Configure button if we are done
        if (m_wizardIterator.atEnd()
            && m_model.get(LEPMWizardModel.CONNECTED).equals("on")) {
            // Next is disabled and Configure enabled only on the last page and only while
            // CONNECTED is "on".
            m_next.setEnabled(false);
            m_config.setEnabled(true);
        }
    }

    /**
     * m_exit makes repeated calls do nothing, and actionDone also checks it to ignore late
     * results. In standalone mode System.exit does not return, so hiding and disposing only happen
     * when embedded.
     */
    protected void exit() {
        if (!m_exit) {
            // Set the exit flag
            m_exit = true;
            // Exit the application or the applet
            if (m_standalone) {
                System.exit(0);
            } else {
                if (m_observer != null) {
                    m_observer.update(this, null);
                }
            }
            setVisible(false);
            dispose();
        }
    }

    /**
     * Opens the help topic named by the current page's help tag, for example "Service_Type" on
     * CWServicePage.
     */
    protected void showHelp() {
        if (m_Ohelp != null) {
            if (m_book != null)
                m_Ohelp.showTopic(m_book, m_currentPage.getHelpTag());
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an error so the call can sit inside the
     * expression in initialize.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
