/*
 * Drives the wizard panel inside the test JVM through AWT, with no window manager tricks. Each
 * test builds a Wizard, a CWPanel whose exit callback records its source in m_exited. It then
 * presses buttons by label on the event thread, types into the text fields of the page shown, and
 * reads error dialogs and the help frame by walking component trees with all. After every test,
 * cancelExits presses Cancel and checks that the callback got the wizard and that the window was
 * released, so each test must end on a page that still shows Cancel.
 */
import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Jobs 2 to 4 through the wizard window, embedded (an observer is told of the exit): the IP page,
 * the admin page, help; every test ends with Cancel, which must exit from the page it is on.
 */
public class CWPanelTest
{
	/**
	 * Page titles are compared with this bundle's entries rather than literal text;
	 * ConsoleWizardTest reads it too.
	 */
	static final ResourceBundle TEXT = ResourceBundle.getBundle("resources/ConsoleWizard/consolewizard");
	/**
	 * Holds two spaces, because press matches labels with equals.
	 */
	static final String NEXT = "Next  >";

	/**
	 * A one-element array so the constructor's lambda can write into it; it stays null until the
	 * exit callback fires.
	 */
	Object[] m_exited = new Object[1];
	Wizard m_wizard;

	/** The wizard, with its model and current page's title at hand. */
	static class Wizard extends CWPanel
	{
		Wizard(Object[] exited)
		{
			// The callback stores its first argument, which cancelExits expects to be this wizard.
			super((source, arg) -> exited[0] = source);
		}

		/**
		 * Lets a test read or clear the values a page stored in the model.
		 */
		LEWizardDataModel model()
		{
			return m_model;
		}

		/**
		 * Shows which page is current, and nextRefused uses it to prove that a refusal keeps the
		 * same page.
		 */
		String pageTitle()
		{
			return m_currentPage.getTitle();
		}
	}

	/**
	 * A fresh wizard for each test, so no model values carry over.
	 */
	@Before
	public void open()
	{
		m_wizard = new Wizard(m_exited);
	}

	/**
	 * JUnit runs this even after a failed assertion, so each test must leave a Cancel button
	 * showing.
	 */
	@After
	public void cancelExits() throws Exception
	{
		press(m_wizard, "Cancel");
		assertSame(m_wizard, m_exited[0]);
		assertFalse(m_wizard.isDisplayable());
	}

	@Test
	public void ipPageRefusesIncompleteInputAndStoresTheMac() throws Exception
	{
		// The first Next leaves the welcome page.
		press(m_wizard, NEXT);
		assertEquals(TEXT.getString("IPDATA_TITLE"), m_wizard.pageTitle());
		List<TextField> f = fields(m_wizard);
		// address, netmask and, at the Advanced level, the MAC field
		assertEquals(9, f.size());
		// All fields start empty, so the address is refused first.
		assertEquals("The Internet address is incomplete.", nextRefused());
		// An octet of 256 gets the same message as an empty one.
		type(f, 0, "10", "0", "0", "256");
		assertEquals("The Internet address is incomplete.", nextRefused());
		type(f, 0, "10", "0", "0", "2");
		// The netmask is cleared because it comes prefilled.
		type(f, 4, "", "", "", "");
		assertEquals("The netmask is incomplete", nextRefused());
		// A mask with all four octets filled is still refused when it reads 255.0.255.0.
		type(f, 4, "255", "0", "255", "0");
		assertEquals("The netmask is incomplete", nextRefused());
		type(f, 4, "255", "255", "255", "0");
		// These are refused for a non-hex digit, a short last octet, an empty octet and a stray
		// period.
		for (String mac : List.of("zz", "12:34:5", "1::34:56", "a1:b2:.3"))
		{
			type(f, 8, mac);
			assertEquals("The MAC address has a bad format.  Use ##:##:## .", nextRefused());
		}
		// Six hex digits with mixed case and no colons are accepted.
		type(f, 8, "A1b2C3");
		press(m_wizard, NEXT);
		assertEquals(TEXT.getString("ADMIN_TITLE"), m_wizard.pageTitle());
		assertEquals("10.0.0.2", m_wizard.model().get(LEPMWizardModel.IPADDRESS));
		assertEquals("255.255.255.0", m_wizard.model().get(LEPMWizardModel.NETMASK));
		// The model holds the three typed octets in lower case, after the fixed 00:c0:05 and
		// joined by colons.
		assertEquals("00:c0:05:a1:b2:c3", m_wizard.model().get(LEPMWizardModel.MAC_ADDRESS));

		// The same TextField objects come back, so f still indexes this page.
		press(m_wizard, "< Back");
		assertEquals(TEXT.getString("IPDATA_TITLE"), m_wizard.pageTitle());
		assertEquals("2", f.get(3).getText());
		assertEquals("A1b2C3", f.get(8).getText());
		// Clearing the stored MAC means the check below proves that the colon form was stored
		// again, not kept from the first pass.
		m_wizard.model().set(LEPMWizardModel.MAC_ADDRESS, "");
		type(f, 8, "A1:b2:C3");
		press(m_wizard, NEXT);
		assertEquals(TEXT.getString("ADMIN_TITLE"), m_wizard.pageTitle());
		assertEquals("00:c0:05:a1:b2:c3", m_wizard.model().get(LEPMWizardModel.MAC_ADDRESS));
	}

	@Test
	public void adminPageRefusesPasswordsThatDiffer() throws Exception
	{
		press(m_wizard, NEXT);
		// Only the address is typed; the prefilled netmask is enough to leave the IP page, as the
		// ADMIN_TITLE check confirms.
		type(fields(m_wizard), 0, "10", "0", "0", "2");
		press(m_wizard, NEXT);
		List<TextField> f = fields(m_wizard);
		// The first two fields are the password and its confirmation.
		type(f, 0, "secret", "secret2");
		assertEquals("The passwords do not match!", nextRefused());
		assertEquals(TEXT.getString("ADMIN_TITLE"), m_wizard.pageTitle());
		// A refused page writes nothing to the model.
		assertEquals("", m_wizard.model().get(LEPMWizardModel.ADMIN_PASSWORD));
	}

	@Test
	public void helpShowsTheTopicOfThePage() throws Exception
	{
		Properties book = new Properties();
		// Each help topic's text is an entry in this properties file, keyed by topic name.
		book.load(getClass().getResourceAsStream("/ConsoleWizard.help"));
		try
		{
			press(m_wizard, "Help...");
			assertEquals(book.getProperty("Welcome"), helpText());
			press(m_wizard, NEXT);
			press(m_wizard, "Help...");
			assertEquals(book.getProperty("Internet_Address"), helpText());
			press(m_wizard, "< Back");
		}
		finally
		{
			// Help frames are disposed even when an assertion fails, so they do not outlive the
			// test.
			for (Window w : Window.getWindows())
				if (w instanceof Frame && ((Frame)w).getTitle().equals("ConsoleWizard Help"))
					w.dispose();
		}
	}

	/** Presses Next, expects the error dialog, closes it and gives its message. */
	String nextRefused() throws Exception
	{
		String title = m_wizard.pageTitle();
		press(m_wizard, NEXT);
		Dialog dialog = null;
		// When several dialogs are showing, the one latest in getWindows order wins.
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing())
				dialog = (Dialog)w;
		assertNotNull("no error dialog", dialog);
		StringBuilder text = new StringBuilder();
		// A message may span several labels; they are joined with no separator.
		for (Component c : all(dialog))
			if (c instanceof Label)
				text.append(((Label)c).getText());
		// Returns because press also returns when a modal dialog opens.
		press(dialog, "OK");
		assertFalse(dialog.isShowing());
		assertEquals(title, m_wizard.pageTitle());
		return text.toString();
	}

	static String helpText()
	{
		// Gives the first TextArea of a showing help frame, or null if no such frame is open.
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof Frame && ((Frame)w).getTitle().equals("ConsoleWizard Help"))
				for (Component c : all(w))
					if (c instanceof TextArea)
						return ((TextArea)c).getText();
		return null;
	}

	/** Presses the button on the event thread, returning once it is handled or shows a modal dialog. */
	static void press(Container window, String label) throws Exception
	{
		for (Component c : all(window))
		{
			// Hidden buttons of other pages are skipped, so the first showing button with the
			// exact label is pressed.
			if (c instanceof Button && ((Button)c).getLabel().equals(label) && c.isShowing())
			{
				Button b = (Button)c;
				// The event is dispatched later, not here, so a modal dialog opened by the handler
				// cannot block the test thread.
				EventQueue.invokeLater(() -> b.dispatchEvent(
					new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
				// The empty task runs only after the handler returns, or when a modal dialog's
				// nested event loop pumps the queue, so returning here means one or the other.
				EventQueue.invokeAndWait(() -> {});
				return;
			}
		}
		fail("no button " + label);
	}

	static void type(List<TextField> fields, int first, String... texts)
	{
		// Fills consecutive fields from index first; for example, first 0 with "10","0","0","2"
		// fills fields 0 to 3, and an index past the list throws IndexOutOfBoundsException.
		for (int i = 0; i < texts.length; i++)
			fields.get(first + i).setText(texts[i]);
	}

	/** The text fields on the page shown. */
	static List<TextField> fields(Container window)
	{
		List<TextField> fields = new ArrayList<>();
		for (Component c : all(window))
			if (c instanceof TextField && c.isShowing())
				fields.add((TextField)c);
		return fields;
	}

	static List<Component> all(Container root)
	{
		List<Component> list = new ArrayList<>();
		// A depth-first walk in which each component comes before its children, so results follow
		// the tree's layout order.
		for (Component c : root.getComponents())
		{
			list.add(c);
			if (c instanceof Container)
				list.addAll(all((Container)c));
		}
		return list;
	}
}
