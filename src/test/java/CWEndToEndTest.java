import com.pelsalio.ra.nms.backend.LEConnectionManager;
import com.pelsalio.ra.nms.model.LEConfig;
import com.pelsalio.ra.nms.model.LEPMFactory;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.model.LEUsers;
import com.pelsalio.ra.nms.netboot.LEBootPServer;
import com.pelsalio.ra.nms.pmwizard.LEActionWaiter;
import com.pelsalio.ra.nms.pmwizard.LEPMConnectAction;
import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.pmwizard.LEUnits;
import com.pelsalio.ra.nms.ui.LEActionDialog;
import com.pelsalio.ra.nms.ui.LEBusyPanel;
import com.pelsalio.ra.nms.ui.LECompGrid;
import com.pelsalio.ra.nms.ui.LEStatusBar;
import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.util.LEStatusManager;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import portmaster.PortMasterStandIn;

import static com.pelsalio.ra.nms.pmwizard.LEUnits.child;
import static org.junit.Assert.*;

/**
 * Issue 5: the wizard run through its window (embedded: exit reaches the observer) against the
 * unit stand-in, then the paths that run does not take: refusals, closing the window, BootP, a
 * user the unit already has, Cancel during Configure and the library's connect action.
 */
public class CWEndToEndTest
{
	@Rule
	public LEUnits m_units = new LEUnits();
	final List<Window> m_opened = Collections.synchronizedList(new ArrayList<>());
	final AWTEventListener m_watch = e -> {
		if (e.getID() == WindowEvent.WINDOW_OPENED)
			m_opened.add(((WindowEvent)e).getWindow());
	};
	final Object[] m_exited = new Object[1];
	CWPanelTest.Wizard m_wizard;

	@Before
	public void watchWindows()
	{
		Toolkit.getDefaultToolkit().addAWTEventListener(m_watch, AWTEvent.WINDOW_EVENT_MASK);
	}

	@After
	public void stopAll() throws Exception
	{
		Toolkit.getDefaultToolkit().removeAWTEventListener(m_watch);
		EventQueue.invokeAndWait(() -> {
			if (m_wizard != null)
				m_wizard.dispose();
			for (Window w : new ArrayList<>(m_opened))
				w.dispose();
		});
	}

	/** Jobs 1, 2, 5, 6, 7: a unit without a password gets "abc", ports S5 to S7 and two users. */
	@Test
	public void wholeRun() throws Exception
	{
		m_units.start("127.0.0.30");
		connect("127.0.0.30", "", "abc");
		waitFor(() -> title().equals(text("BASEPORT_TITLE")));
		for (Component c : CWPanelTest.all(waitFor(() -> opened("Connecting..."))))
			if (c instanceof LEStatusBar)
				assertEquals("Connected, getting configuration...", ((LEStatusBar)c).getText());

		check("10000 (Secure)");
		press(CWPanelTest.NEXT);
		List<Choice> range = find(m_wizard, Choice.class);
		assertEquals(10, range.get(0).getItemCount());
		assertEquals("S9", range.get(1).getItem(9));
		check("Port Range");
		range.get(0).select(7);
		range.get(1).select(5);
		press(CWPanelTest.NEXT);
		check("Rlogin");
		press(CWPanelTest.NEXT);
		check("XON/XOFF");
		press(CWPanelTest.NEXT);
		check("Yes");
		press(CWPanelTest.NEXT);
		press(CWPanelTest.NEXT);
		assertEquals("You need to specify a name for the user!", answer("OK"));
		assertEquals(text("NAME_TITLE"), title());
		user("ann", 5);
		assertEquals(text("ANOTHER_TITLE"), title());
		check("Yes");
		press(CWPanelTest.NEXT);
		user("ben", 6);
		// S5 to S7 allow three users: Another follows the second. Back on the first Another page,
		// Yes leads to ben again and adds no user.
		assertEquals(text("ANOTHER_TITLE"), title());
		for (int page = 0; page < 3; page++)
			press("< Back");
		check("Yes");
		press(CWPanelTest.NEXT);
		assertEquals("ben", CWPanelTest.fields(m_wizard).get(0).getText());
		press(CWPanelTest.NEXT);
		press(CWPanelTest.NEXT);
		assertEquals(text("ANOTHER_TITLE"), title());
		press(CWPanelTest.NEXT);
		assertEquals(text("SUMMARY_TITLE"), title());
		List<String> summary = new ArrayList<>();
		for (Label label : find(find(m_wizard, LECompGrid.class).get(0), Label.class))
			summary.add(label.getText());
		assertEquals(List.of("Internet Address", "127.0.0.30", "Starting TCP Port:", "10000", "Starting Port:", "S5",
			"Ending Port:", "S7", "Service:", "rlogin", "Flow Control:", "xon/xoff", "User name", "ann",
			"Service", "rlogin 10005", "User name", "ben", "Service", "rlogin 10006"), summary);

		LEStatusManager status = (LEStatusManager)m_wizard.model().getObject(LEPMWizardModel.STATUS_MANAGER);
		List<String> shown = Collections.synchronizedList(new ArrayList<>());
		status.addObserver((o, arg) -> shown.add(status.getStatus()));
		press("Configure");
		Dialog done = waitFor(this::dialog);
		assertEquals("The wizard is finished", text(done));
		for (String command : List.of("set ether0 address 127.0.0.30", "set s5 service_device rlogin 10005",
			"set s7 extended on", "reset s7", "set user ben service rlogin@10006"))
			assertTrue(command + " not in " + shown, shown.contains(command));

		// The unit now takes "abc" and holds what was sent.
		LEPortMaster pm = LEPMFactory.GetFromPM(LEConnectionManager.Initialize(), "127.0.0.30", "!root", "abc");
		LEConfig ether0 = child(pm, "720896", "ether0");
		assertEquals(List.of("127.0.0.30", "255.255.255.0", "high"), List.of(ether0.get("9"), ether0.get("15"), ether0.get("186")));
		LEConfig ports = child(pm, "262144", "AsyncPort");
		String[][] expected = {{"s4", "none", "off"}, {"s5", "rlogin 10005", "on"}, {"s7", "rlogin 10007", "on"}, {"s8", "none", "off"}};
		for (String[] port : expected)
		{
			LEConfig p = child(ports, port[0]);
			assertEquals(port[0], List.of(port[1], port[2]), List.of(p.get("service_device"), p.get("extended")));
		}
		assertEquals("on", child(ports, "s6").get("xon/xoff"));
		assertEquals("off", child(ports, "s6").get("rts/cts"));
		LEUsers users = (LEUsers)pm.get("1835008");
		assertEquals("127.0.0.30", users.getUser("ann").get("host"));
		assertEquals("rlogin@10005", users.getUser("ann").get("service"));
		assertEquals("rlogin@10006", users.getUser("ben").get("service"));
		pm.disconnect();

		CWPanelTest.press(done, "OK");
		assertSame(m_wizard, m_exited[0]);
		assertFalse(m_wizard.isDisplayable());
	}

	/** Job 3: each refusal shows its message and the wizard stays on the admin page. */
	@Test
	public void refusalsStayOnTheAdminPage() throws Exception
	{
		m_units.start("127.0.0.31", "--password", "secret");
		m_units.start("127.0.0.33", "--type", "PM-3");
		String[][] cases = {{"127.0.0.31", "wrong", "You entered a wrong password for this device."},
			{"127.0.0.32", "", "Connection to the specified address was refused."},
			{"127.0.0.33", "", "Could not retrieve the configuration information."}};
		for (String[] c : cases)
		{
			connect(c[0], "", c[1]);
			assertEquals(c[2], answer("OK"));
			assertEquals(text("ADMIN_TITLE"), title());
			press("< Back");
			press("< Back");
		}
		EventQueue.invokeAndWait(() -> m_wizard.dispatchEvent(new WindowEvent(m_wizard, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> m_exited[0] == m_wizard);
		assertFalse(m_wizard.isDisplayable());
	}

	/**
	 * Job 4: a unit without an address stays silent; with a MAC typed, the wizard's BootP server
	 * answers from its MAC table, the unit takes the address and the wizard goes on.
	 */
	@Test
	public void bootpGivesTheUnitItsAddress() throws Exception
	{
		int level = LEDebug.getLog().getLogLevel();
		LEDebug.getLog().setLogLevel(40);
		try
		{
			m_units.start("127.0.0.34", "--bootp", "--mac", "00:c0:05:00:00:34");
			for (int i = 0; ; i++) // port 67 busy with another test run: wait
			{
				try (DatagramSocket free = new DatagramSocket(LEBootPServer.SERVER_PORT, InetAddress.getLocalHost()))
				{
					break;
				}
				catch (BindException busy)
				{
					if (i == 40)
						throw busy;
					Thread.sleep(500);
				}
			}
			connect("127.0.0.34", "00:00:34", "");
			// Cancel while the BootP server runs: no retry connects after it, so Next connects again.
			waitFor(() -> LEBootPServer.GetServer().isServerRunning());
			CWPanelTest.press(waitFor(() -> opened("Connecting...")), "Cancel");
			waitFor(() -> !LEBootPServer.GetServer().isServerRunning());
			assertNull(m_wizard.getPortMaster());
			press(CWPanelTest.NEXT);
			waitFor(() -> title().equals(text("BASEPORT_TITLE")));
			assertEquals("10", m_wizard.model().get(CWDataModel.PORT_NUM));
			assertFalse(LEBootPServer.GetServer().isServerRunning());
			try (Stream<Path> files = Files.walk(new File(System.getProperty("user.home")).toPath()))
			{
				assertTrue(files.filter(f -> f.endsWith("bootplog.txt")).anyMatch(f -> {
					try
					{
						String log = Files.readString(f);
						return log.contains("BootP packet from MAC address 00:c0:05:00:00:34")
							&& log.contains("Found IP address 127.0.0.34") && log.contains("Sending BootP Response");
					}
					catch (Exception ex)
					{
						return false;
					}
				}));
			}
		}
		finally
		{
			LEDebug.getLog().setLogLevel(level);
		}
	}

	/** Job 8: a user the unit has: Retry gives the summary back with Configure, Cancel exits. */
	@Test
	public void userThatExistsRetryThenCancel() throws Exception
	{
		m_units.start("127.0.0.35", "--user", "dan");
		toSummary("127.0.0.35", "dan");
		press("Configure");
		Dialog failed = waitFor(this::dialog);
		assertEquals("A user with the name dan already exists!", text(failed));
		CWPanelTest.press(failed, "Retry");
		assertEquals(text("SUMMARY_TITLE"), title());
		assertTrue(button("Configure").isEnabled());
		assertFalse(button(CWPanelTest.NEXT).isEnabled());
		press("Configure");
		CWPanelTest.press(waitFor(this::dialog), "Cancel");
		assertSame(m_wizard, m_exited[0]);
		assertFalse(m_wizard.isDisplayable());
	}

	/** Job 9: Cancel while Configure waits on the unit disconnects, exits, and nothing shows after. */
	@Test
	public void cancelDuringConfigure() throws Exception
	{
		PortMasterStandIn unit = m_units.start("127.0.0.36");
		toSummary("127.0.0.36", null);
		LEStatusManager status = (LEStatusManager)m_wizard.model().getObject(LEPMWizardModel.STATUS_MANAGER);
		List<String> shown = Collections.synchronizedList(new ArrayList<>());
		status.addObserver((o, arg) -> shown.add(status.getStatus()));
		synchronized (unit) // the unit answers no command while this is held
		{
			press("Configure");
			waitFor(() -> shown.contains("set ether0 address 127.0.0.36"));
			Button cancel = button("Cancel");
			EventQueue.invokeLater(() -> cancel.dispatchEvent(
				new ActionEvent(cancel, ActionEvent.ACTION_PERFORMED, cancel.getActionCommand())));
		}
		waitFor(() -> m_exited[0] == m_wizard);
		assertFalse(m_wizard.getPortMaster().isConnected());
		// The actions left run on against the closed session, quickly, to the last command.
		waitFor(() -> shown.contains("reset s9"));
		Thread.sleep(500);
		assertNull(dialog());
		assertFalse(m_wizard.isDisplayable());
		for (Thread t : Thread.getAllStackTraces().keySet()) // the busy light stopped flashing
			assertFalse(t.getClass().getName().startsWith(LEBusyPanel.class.getName()));
	}

	/** Job 10: the connect action reports 0 (CONNECTED on), -1 with its message, -3 on Cancel. */
	@Test
	public void connectActionOutcomes() throws Exception
	{
		m_units.start("127.0.0.37");
		LEPMWizardModel model = model("127.0.0.37");
		LEActionWaiter client = new LEActionWaiter();
		assertEquals(0, client.run(new LEPMConnectAction(model, client)));
		assertEquals("on", model.get(LEPMWizardModel.CONNECTED));
		LEPortMaster old = (LEPortMaster)model.getObject(LEPMWizardModel.PORTMASTER);
		old.disconnect();

		m_units.start("127.0.0.24", "--type", "PM-3"); // a unit the wizard's model refuses
		model = model("127.0.0.24");
		client = new LEActionWaiter();
		assertEquals(-1, client.run(new LEPMConnectAction(model, client)));
		assertEquals("Could not retrieve the configuration information.", client.m_message);
		((LEPortMaster)model.getObject(LEPMWizardModel.PORTMASTER)).disconnect();

		model = model("127.0.0.38"); // nothing listens there
		client = new LEActionWaiter();
		assertEquals(-1, client.run(new LEPMConnectAction(model, client)));
		assertEquals("Connection to the specified address was refused.", client.m_message);
		assertEquals("off", model.get(LEPMWizardModel.CONNECTED));

		// A unit that takes the connection and never says login, the model still holding the unit
		// from before: no connection; then Cancel the dialog, which drops the old unit.
		try (ServerSocket silent = new ServerSocket(23, 1, InetAddress.getByName("127.0.0.39")))
		{
			model = model("127.0.0.39");
			model.putObject(LEPMWizardModel.PORTMASTER, old);
			client = new LEActionWaiter();
			assertEquals(-1, client.run(new LEPMConnectAction(model, client)));
			assertEquals("Could not find the specified host.", client.m_message);
			model.set(LEPMWizardModel.CONNECTED, "on");
			m_opened.clear();
			client = new LEActionWaiter();
			new LEPMConnectAction(model, client).start();
			CWPanelTest.press(waitFor(() -> opened("Connecting...")), "Cancel");
			assertEquals(-3, client.await());
			assertEquals("off", model.get(LEPMWizardModel.CONNECTED));
			assertNull(model.getObject(LEPMWizardModel.PORTMASTER));
		}
	}

	static LEPMWizardModel model(String address)
	{
		LEPMWizardModel model = new CWDataModel();
		model.set(LEPMWizardModel.IPADDRESS, address);
		model.putObject(LEPMWizardModel.CONNECTION_MGR, LEConnectionManager.Initialize());
		return model;
	}

	/** Opens the wizard if needed and, from the page before the address page, connects. */
	void connect(String address, String mac, String password) throws Exception
	{
		if (m_wizard == null)
			m_wizard = new CWPanelTest.Wizard(m_exited);
		press(CWPanelTest.NEXT);
		List<TextField> f = CWPanelTest.fields(m_wizard);
		CWPanelTest.type(f, 0, address.split("\\."));
		f.get(8).setText(mac);
		press(CWPanelTest.NEXT);
		CWPanelTest.type(CWPanelTest.fields(m_wizard), 0, password, password);
		press(CWPanelTest.NEXT);
	}

	/** Connects with the defaults (and one user) up to the summary. */
	void toSummary(String address, String user) throws Exception
	{
		connect(address, "", "");
		waitFor(() -> title().equals(text("BASEPORT_TITLE")));
		for (int page = 0; page < 4; page++)
			press(CWPanelTest.NEXT);
		if (user != null)
		{
			check("Yes");
			press(CWPanelTest.NEXT);
			user(user, 0);
		}
		press(CWPanelTest.NEXT);
		assertEquals(text("SUMMARY_TITLE"), title());
	}

	/** On the name page: the name, Next, the user's port, Next. */
	void user(String name, int port) throws Exception
	{
		CWPanelTest.fields(m_wizard).get(0).setText(name);
		press(CWPanelTest.NEXT);
		find(m_wizard, Choice.class).get(0).select(port);
		press(CWPanelTest.NEXT);
	}

	String title()
	{
		return m_wizard.pageTitle();
	}

	static String text(String key)
	{
		return CWPanelTest.TEXT.getString(key);
	}

	void press(String label) throws Exception
	{
		CWPanelTest.press(m_wizard, label);
	}

	Button button(String label)
	{
		for (Button b : find(m_wizard, Button.class))
			if (b.getLabel().equals(label))
				return b;
		throw new AssertionError("no button " + label);
	}

	void check(String label)
	{
		for (Checkbox box : find(m_wizard, Checkbox.class))
			if (box.getLabel().equals(label))
				box.setState(true);
	}

	/** Waits for a dialog, gives its text and presses the button. */
	String answer(String button) throws Exception
	{
		Dialog dialog = waitFor(this::dialog);
		String text = text(dialog);
		CWPanelTest.press(dialog, button);
		return text;
	}

	/** The dialog the wizard shows over its pages (not an action's progress dialog), or null. */
	Dialog dialog()
	{
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing() && !(w instanceof LEActionDialog))
				return (Dialog)w;
		return null;
	}

	/** The window with this title that opened during the test, or null. */
	Window opened(String title)
	{
		synchronized (m_opened)
		{
			for (Window w : m_opened)
				if (w instanceof Dialog && ((Dialog)w).getTitle().equals(title))
					return w;
		}
		return null;
	}

	static String text(Container dialog)
	{
		StringBuilder text = new StringBuilder();
		for (Label label : find(dialog, Label.class))
			text.append(text.length() > 0 ? " " : "").append(label.getText());
		return text.toString();
	}

	/** The showing components of this class in the container, in order. */
	static <T extends Component> List<T> find(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component c : CWPanelTest.all(root))
			if (type.isInstance(c) && c.isShowing())
				found.add(type.cast(c));
		return found;
	}

	/** Polls for up to 60 s until the answer is neither null nor false. */
	static <T> T waitFor(Supplier<T> answer) throws Exception
	{
		for (int i = 0; i < 600; i++)
		{
			T found = answer.get();
			if (found != null && !Boolean.FALSE.equals(found))
				return found;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}
}
