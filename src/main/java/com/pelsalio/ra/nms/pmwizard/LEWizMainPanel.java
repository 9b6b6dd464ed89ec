package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.amf.LEAMManager_RI;
import com.pelsalio.ra.nms.amf.LEAMRouter_RI;
import com.pelsalio.ra.nms.backend.LEConnectionManager;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.ui.LEBorderPanel;
import com.pelsalio.ra.nms.ui.LEBusyPanel;
import com.pelsalio.ra.nms.ui.LEConfirmClient;
import com.pelsalio.ra.nms.ui.LEErrorDialog;
import com.pelsalio.ra.nms.ui.LEFont;
import com.pelsalio.ra.nms.ui.LEImageView;
import com.pelsalio.ra.nms.ui.LEMultiLineLabel;
import com.pelsalio.ra.nms.ui.LEProgressPanel;
import com.pelsalio.ra.nms.ui.LETitleBar;
import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEStatusManager;
import com.pelsalio.ra.nms.wizard.LEWizardActionClient;
import com.pelsalio.ra.nms.wizard.LEWizardActionIterator;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;
import com.pelsalio.ra.nms.wizard.LEWizardModelIterator;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;

/**
 *	This abstract class provides a main panel for a Wizard
 *	implemented in a Frame, which includes:
 * <li> a series of Page objects working seamlessly with each other
 * <li> a set of buttons imitating the general look of Microsoft's wizards.
 * <li> a series of LEWizardAction objects executed in sequence
 * <li>can be reused
 * 
 */
public abstract class LEWizMainPanel extends Frame implements ActionListener, WindowListener,LEWizardActionClient, LEConfirmClient {

	public static final String PREVIOUS = "previous";
   public static final String NEXT	   = "next";
   public static final String NEXTACTION = "nextaction";
   public static final String CANCEL   = "cancel";
   public static final String CONFIG   = "config";
   public static final String HELP     = "help";

   protected boolean m_exit = false;

   protected Button m_previous;
   protected Button m_next;
   protected Button m_cancel;
   protected Button m_config;
   protected Button m_help;

   protected LEProgressPanel m_progress;

   protected int m_screenWidth;
   protected int m_screenHeight;
   private Button m_dummy;   // source of the events that trigger gotoNextPage()

   protected LEImageView m_imageView;
	protected	LETitleBar m_panelTitle;
	protected Panel m_mainPanel;
	protected Panel m_configPanel;
   protected Panel m_currentPanel;
   protected LEMultiLineLabel m_instructions;
	protected LEWizardDataPage m_currentPage;
	protected LEWizardDataModel m_model;
	protected LEWizardModelIterator m_wizardIterator;
	protected LEWizardActionIterator m_actionIterator;

	protected Panel m_buttonPanel;

	protected CardLayout m_cardlayout;
	protected Hashtable m_wizardPanels;
	
	protected LEAMManager_RI m_amm;
	protected LEConnectionManager m_cm;
	protected LEAMRouter_RI m_router;

/**
 *	Lays out the frame for the current page: image, title,
 *	page panel and the button bar, then centers it on the screen.
 */
	protected void createDataFrame() {
      // The frame has a fixed 640x480 size, centered. For example, on a 1024x768 screen it is
      // placed at 192,144.
      int width = 640;
      int height = 480;

		// create main panel
		setLayout(new BorderLayout(10,10));

		// set up image panel (delegate to page parameters)
      Container imageControl = new Panel(new FlowLayout(FlowLayout.CENTER, 0, 0));
      // instanceof is false for null, so a page without an image gets an empty view.
      if (m_currentPage.getImage() instanceof Image)
			m_imageView = new LEImageView(m_currentPage.getImage());
		else
			m_imageView = new LEImageView("");

      Container p = new LEBorderPanel(4);
      p.setLayout(new BorderLayout());
      p.add(m_imageView, BorderLayout.CENTER);
      imageControl.add(BorderLayout.CENTER, p);
      add(imageControl, BorderLayout.WEST);

		// set up title
		m_panelTitle = new LETitleBar(m_currentPage.getTitle(), 1);
		m_panelTitle.setFont(LEFont.getBoldFont());
		add(m_panelTitle, BorderLayout.NORTH);

		// set up middle panel
		m_mainPanel = mainPanel();
		add(m_mainPanel, BorderLayout.CENTER);

		// set up action button panel
		m_buttonPanel = buttonPanel();
		add(m_buttonPanel, BorderLayout.SOUTH);

      // set up the source for triggering gotoNextPage
      m_dummy = new Button();
      // This button is never added to a container. It only serves as the event source for
      // triggerNextPage.
      m_dummy.addActionListener(this);

      // disable button if necessary
      if (m_wizardIterator.atBeginning())
			 m_previous.setEnabled(false);
		if (m_wizardIterator.atEnd())
			 m_next.setEnabled(false);

      setLocation(m_screenWidth/2-width/2, m_screenHeight/2-height/2);
      setSize(width, height);
   }

	protected Panel buttonPanel() {
 	  Panel p = new Panel(new BorderLayout());
	  LETitleBar buttonPanelTitle = new LETitleBar();
	  buttonPanelTitle.setBorder(1);
     p.add(buttonPanelTitle, BorderLayout.NORTH);
     Panel buttons = new Panel();
     buttons.setLayout(new GridBagLayout());
     GridBagConstraints gbc=new GridBagConstraints();
     gbc.gridx=0; //component grid x and y coordinates on the screen.
     gbc.gridy=0;
     Insets ins=new Insets(5,20,5,0);
     gbc.insets=ins;
     gbc.anchor=GridBagConstraints.SOUTHWEST;
	  gbc.fill=GridBagConstraints.HORIZONTAL;
     // gridx is incremented before each add, so the buttons occupy columns 1 to 5 and column 0
     // stays empty.
     gbc.gridx++;
     m_cancel = new Button("Cancel");
	  m_cancel.addActionListener(this);
	  m_cancel.setActionCommand(CANCEL);
     buttons.add(m_cancel, gbc);
     // GridBagLayout copies the constraints and their insets when a component is added, so
     // changing ins afterwards affects only later buttons. Next gets a left inset of 0 so it sits
     // against Back.
     ins.left = 20;
     gbc.gridx++;
     m_previous = new Button("< Back");
	  m_previous.addActionListener(this);
	  m_previous.setActionCommand(PREVIOUS);
     buttons.add(m_previous, gbc);
     ins.left = 0;
     gbc.gridx++;
     m_next = new Button("Next  >");
	  m_next.addActionListener(this);
	  m_next.setActionCommand(NEXT);
     buttons.add(m_next, gbc);
     ins.left =20;
     gbc.gridx++;
     m_config = new Button("Configure");
	  m_config.addActionListener(this);
	  m_config.setActionCommand(CONFIG);
     // Configure starts disabled; previousPage disables it again.
     m_config.setEnabled(false);
     buttons.add(m_config, gbc);
	  ins.left =20;
	  gbc.gridx++;
	  m_help = new Button("Help...");
	  m_help.addActionListener(this);
	  m_help.setActionCommand(HELP);
	  buttons.add(m_help, gbc);
	  p.add(buttons, BorderLayout.SOUTH);
	  return p;
	}    // end buttonPanel

	protected Panel mainPanel() {
		Panel main = new Panel(new BorderLayout(15, 15));
      m_instructions = new LEMultiLineLabel(m_currentPage.getInstructions());
      m_instructions.setMinHeight(100);
      m_instructions.setBorder(10);
      main.add(m_instructions, BorderLayout.NORTH);

      // create control panel
      Panel cp = m_currentPage.getPanel();
      // Cards are keyed by page title and added only once, so a page shown again reuses its panel.
      // Two pages with the same title would share the first one's card.
      if(m_wizardPanels.get(m_currentPage.getTitle()) == null)
         {
         m_wizardPanels.put(m_currentPage.getTitle(), cp);
         m_currentPanel.add(m_currentPage.getTitle(), cp);
         }
      m_cardlayout.show(m_currentPanel, m_currentPage.getTitle());

      main.add(m_currentPanel, BorderLayout.CENTER);
		return main;
	}		// end mainPanel

   protected void setInstructions(String inst)
      {
      // Replaces the label in place. The new label gets neither the minimum height nor the border
      // set in mainPanel.
      m_mainPanel.remove(m_instructions);
      m_instructions = new LEMultiLineLabel(inst);
      m_mainPanel.add(m_instructions, BorderLayout.NORTH);
      }

	protected Panel configurePanel() {
		Panel backgroundPanel = new Panel(new BorderLayout());
      backgroundPanel.setBackground(Color.lightGray);

      LEStatusManager statMgr = (LEStatusManager)m_model.getObject(LEPMWizardModel.STATUS_MANAGER);
      m_progress = new LEProgressPanel(statMgr);
      backgroundPanel.add(m_progress, BorderLayout.NORTH);

      Panel actionPanel = new Panel(new BorderLayout(0, 0));
      Container buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER, 0, 0));
      // This replaces the wizard's Cancel button. The listener and command are set again below, so
      // cancelling during configuration still goes through actionPerformed.
      m_cancel = new Button("Cancel");
  		buttonPanel.add(m_cancel);
      actionPanel.add(buttonPanel, BorderLayout.CENTER);
      LEBusyPanel busyPanel = new LEBusyPanel(0);
      actionPanel.add(busyPanel, BorderLayout.EAST);
		busyPanel.startFlash();
    	backgroundPanel.add(actionPanel, BorderLayout.SOUTH);

		// set up listeners
    	m_cancel.addActionListener(this);
		m_cancel.setActionCommand(CANCEL);

		return backgroundPanel;
	}		// end configurePanel

	/**
	 *	Handle events generated from Main Panel
	 */
    
	public void actionPerformed(ActionEvent event){
		String command = event.getActionCommand();
		if(command.equals(PREVIOUS)){
         previousPage();
		}
		else if (command.equals(NEXT)){
           nextPage();
		}
		else if (command.equals(NEXTACTION)){
         gotoNextPage();
		}
		else if (command.equals(CANCEL)){
         // release the portmaster now here.
         LEPortMaster portmaster= (LEPortMaster)m_model.getObject(LEPMWizardModel.PORTMASTER);
           // The connection is released before exit so that cancelling does not leave the
           // portmaster connected.
           if(portmaster instanceof LEPortMaster) // otherwise its null
            portmaster.disconnect();
         exit();
		}
      else if (command.equals(HELP)){
         showHelp();
		}
   }

	public void windowActivated(WindowEvent event) {}

	public void windowClosed(WindowEvent event) {
		exit();
	}

	/**
	 * The close request disposes of the frame; exit then runs from windowClosed.
	 */
	public void windowClosing(WindowEvent event) {
		dispose();
	}

	public void windowDeactivated(WindowEvent event) {}

	public void windowDeiconified(WindowEvent event) {}

	public void windowIconified(WindowEvent event) {}

	public void windowOpened(WindowEvent event) {}

	protected void nextPage() {
		// A rejected page shows its problem and the wizard stays on that page.
		if (!m_currentPage.processPanelData()) {
			new LEErrorDialog(this, m_currentPage.describePanelProblem());
			return;
		}

		// The wizard does not advance on this path; the bootp action is only started. When a
		// portmaster is already in the model, this step is skipped.
		if (m_currentPage instanceof LEAdmin_Page && 
          m_model.getObject(LEPMWizardModel.PORTMASTER) == null) // if already connected then no need to call that
      {
         LEPMBootpAction action = new LEPMBootpAction(m_model, this);
         action.start();
      }
      else
         gotoNextPage();
	}

	protected void previousPage() {
		if (!m_wizardIterator.atBeginning()) {
			m_currentPage = null;
			m_currentPage = m_wizardIterator.previousPage();

			// update m_panelTitle and other fields
			m_panelTitle.setTitle(m_currentPage.getTitle());
         setInstructions(m_currentPage.getInstructions());

			// update panel
			m_next.setEnabled(true);
         // A later page with the same title (another user's pages) may hold the card: the page
         // takes its own panel back, as gotoNextPage does going forward.
         Panel current = m_currentPage.getPanel();
         Panel old = (Panel)m_wizardPanels.put(m_currentPage.getTitle(), current);
         if (old != current) {
            m_currentPanel.remove(old);
            m_currentPanel.add(m_currentPage.getTitle(), current);
         }
         m_cardlayout.show(m_currentPanel, m_currentPage.getTitle());
         m_panelTitle.repaint();
			m_config.setEnabled(false);
		}
		else
			m_previous.setEnabled(false);
		// Lay the frame out again after the instructions label was replaced.
		this.invalidate();
		this.validate();
	}

   /** This function is called from the back-end thread to
    * trigger a later call to gotoNextPage() on the event thread
    */
    
   protected void triggerNextPage() {
      try {
         ActionEvent e = new ActionEvent(m_dummy, ActionEvent.ACTION_PERFORMED, NEXTACTION);
         // Posting to the system queue makes gotoNextPage run on the event thread through
         // actionPerformed (NEXTACTION), not on the calling back-end thread.
         Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
         }
      catch (Exception e) {
         LEDebug.getLog().logln(20,e);
        }
      }// end triggerNextPage

	protected void setupConfiguration() {
	 this.setVisible(false);
	 // Drops the image, title, page and button bar. The frame is packed to the progress panel's
	 // size and then centered again.
	 this.removeAll();
	 m_mainPanel = configurePanel();
	 this.add(m_mainPanel, BorderLayout.CENTER);
	 this.pack();
    Dimension size = this.getSize();
	 this.setLocation(m_screenWidth/2-size.width/2, m_screenHeight/2-size.height/2);
	 this.setVisible(true);
	}

	// LEConfirmClient implementation

	public void actionCancel(String action) {
	  exit();
	}

	public abstract void confirmAction(String action, Object source);

	public abstract void cancelAction(Object source);

	// the following methods should be implemented by the concrete classes
	
	protected abstract void showHelp();

	protected abstract void initialize(LEWizardDataModel dataModel);

	protected abstract void gotoNextPage();

   protected abstract void exit();

	// LEWizardActionClient interface implementation

	public abstract void actionStart(Object amfObject, String message);

	public abstract void updateStatus(Object amfObject, String message, int completionPercent);

	public abstract void actionDone(Object amfObject, String message, int error);

}		// end LEWizMainPanel
