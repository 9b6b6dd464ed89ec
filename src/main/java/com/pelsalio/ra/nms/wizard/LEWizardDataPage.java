package com.pelsalio.ra.nms.wizard;

import com.pelsalio.ra.nms.util.LEResource;
import com.pelsalio.ra.nms.util.LEVector;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;

/** Suggested base class for a single page of a wizard dialog.
* <p>
* It is expected that you will supplement the minimal
*	set of methods found here with whatever variables, access methods, and
*	advancing methods your GUI requires.
* </p>
* @see LEWizardDataModel
*/
public abstract class LEWizardDataPage
{
	/**
	 * Construct the gamut of variables associated with an LEWizardDataPage
	 * dialog panel page.
	 * @param model: A reference to an LEWizardDataModel instance through
	 * 	which the panel will pass values when the user performs editing
	 * 	operations.
	 */
	public LEWizardDataPage(LEWizardDataModel model) {
		// m_component is left null and m_problem stays null until describePanelProblem() or a
		// subclass sets it.
		m_title = "  Default Title  ";
		m_image = null;
		m_model = model;
		m_gbl = null;
		m_gbc = null;
		m_panel = null;
		m_instructions = "";
		m_helpTag = null;
	}

	/** Do we know about a problem on this panel? */
	protected String m_problem = null;
	/** Model used to store data operated on by the managing dialog. */
	protected LEWizardDataModel m_model;
	/** Title of the page. */
	protected String m_title;
	/** Instructional text for the page. */
	protected String m_instructions;
	/** Help tag of the page. */
	protected String m_helpTag;
	/** m_gbl instance for assisting in the layout of this page's panel. */
	protected GridBagLayout m_gbl;
	/** m_gbc instance for specifying the layout of this page's panel. */
	protected GridBagConstraints m_gbc;
	/** Image shown with this page. */
	protected Image m_image;
	/** Convenient reference to panel.  Constructed in createPanel().*/
	protected Panel m_panel;
	/**
	 * Convenient reference to component.  This object is used to store
	 * a default visual representation of this wizard page.
	 */
	protected Component m_component;

	/**
	 * Performs minimal layout initialization: creates the panel and
	 * sets a GridBagLayout on it.
	 * @return The newly allocated and initialized Panel object
	 */
	public Panel createPanel() {
		// Each call builds a fresh panel, layout and constraints. Components added to an earlier
		// panel are not carried over. Insets give 10 pixels on the left and right.
		m_panel = new Panel();
		m_gbl = new GridBagLayout();
		m_gbc = new GridBagConstraints();
		m_gbc.insets = new Insets(0, 10, 0, 10);
		m_gbc.anchor = GridBagConstraints.WEST;
		m_panel.setLayout(m_gbl);
		return m_panel;
	}

	/**
	 * Builds the panel lazily on first use.
	 */
	public Panel getPanel() {
		Panel panel = m_panel;
		if(m_panel == null) {
			panel = m_panel = createPanel();
		}
		// Reapplies m_gbl on every call. If an overriding createPanel leaves m_gbl null, the panel
		// gets a null layout.
		panel.setLayout(m_gbl);
		return panel;
	}

	/**
	 * Set the title to be displayed on this particular page of the
	 * dialog.
	 * @param title: A nice descriptive title that goes on the current
	 *  dialog page.
	 */
	public void setTitle(String title) {m_title = new String(title);}

	/**
	 * Set the image to be displayed on this particular
	 * page of the dialog.
	 * @param image: The resource name of the image.
	 */
	public void setImage(String image) {m_image = LEResource.GetImage(image);}

	/**
	 * Set the help tag of this page.
	 */
	public void setHelpTag(String tag) {m_helpTag = tag;}

	/**
	 * Unlike setResourceInstructions, null is stored as given.
	 */
	public void setInstructions(String text) {m_instructions = text;}

	public String getTitle() {return m_title;}
	public Image getImage() {return m_image;}
	public String getInstructions() {return m_instructions;}
	public String getHelpTag() {return m_helpTag;}

	/**
	 * Static, so a subclass can only hide it, not override it. Returns a new empty vector on each
	 * call.
	 */
	public static LEVector GetTemplateKeys() {
		return new LEVector();
	}

 	public String describePanelProblem() {
		// The default message is stored, so m_problem stays non-null and keeps this text until a
		// subclass overwrites it.
		if(m_problem == null) {
			m_problem = "No problems found.";
		}
		return m_problem;
	}

	/**
	 * Respond to an Apply/OK of the form.  This routine processes
	 * the information entered into the form and stores it back into
	 * the LEWizardDataModel.
	 * @return "true" for accepting and "false" for rejecting.
	 */
	abstract public boolean processPanelData();

	/**
	 * Sets the instructional text, using a default text when none
	 * is supplied.
	 */
	protected void setResourceInstructions(String instructions) {
		// Only null gets the default text. An empty string is kept as it is.
		if(instructions == null) {
			m_instructions = "No instructional text found.";
		}
		else {
			m_instructions = instructions;
		}
	}

}
