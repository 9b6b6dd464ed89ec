/*
 * Checks a ConsoleWizard data model and the actions it runs against units started by the LEUnits
 * rule, each on its own loopback address. The unit helper starts a unit with the given options and
 * connects a model to it through LEActionWaiter. Tests then read the model info the unit reports,
 * run the whole action list from CWActionIterator, or run one action alone. Each checks the return
 * code, the message and the settings the unit holds afterwards.
 */
import static com.pelsalio.ra.nms.pmwizard.LEUnits.child;
import static org.junit.Assert.*;

import com.pelsalio.ra.nms.backend.LEConnectionManager;
import com.pelsalio.ra.nms.model.LEConfig;
import com.pelsalio.ra.nms.model.LEPMFactory;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.model.LEUsers;
import com.pelsalio.ra.nms.pmwizard.LEActionWaiter;
import com.pelsalio.ra.nms.pmwizard.LEPMWizardModel;
import com.pelsalio.ra.nms.pmwizard.LEUnits;
import com.pelsalio.ra.nms.util.LEStatusManager;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/** ConsoleWizard's model info and the actions Configure runs, against the unit stand-in. */
public class CWActionsTest
{
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own rule.
	 */
	@Rule
	public LEUnits m_units = new LEUnits();

	/**
	 * The password is passed as "--password" only when it is non-empty, so unit(address, "")
	 * starts a unit with no password.
	 */
	private CWDataModel unit(String address, String password, String... args) throws Exception
	{
		// The list is copied into an ArrayList because List.of is immutable and addAll on it would
		// throw.
		List<String> options = new ArrayList<>(List.of(args));
		if (password.length() > 0)
			options.addAll(List.of("--password", password));
		m_units.start(address, options.toArray(new String[0]));
		return LEActionWaiter.connect(new CWDataModel(), address, password);
	}

	@Test
	public void modelInfo() throws Exception
	{
		CWDataModel model = unit("127.0.0.16", "");
		assertTrue(model.getModelInfo());
		assertEquals("PM-2e", model.get(LEPMWizardModel.MODEL_TYPE));
		assertEquals("10", model.get(CWDataModel.PORT_NUM));
		assertEquals("10", model.get(CWDataModel.MAX_USERS));

		// A PM-3 unit makes getModelInfo return false, and PORT_NUM reads "0" even though the unit
		// reports 30 ports.
		CWDataModel pm3 = unit("127.0.0.17", "", "--type", "PM-3", "--ports", "30");
		assertFalse(pm3.getModelInfo());
		assertEquals("PM-3", pm3.get(LEPMWizardModel.MODEL_TYPE));
		assertEquals("0", pm3.get(CWDataModel.PORT_NUM));
	}

	@Test
	public void configureRunsEveryAction() throws Exception
	{
		// The unit starts with "old". ADMIN_PASSWORD "new" is the password the later login after
		// the actions must use.
		CWDataModel model = unit("127.0.0.18", "old");
		model.getModelInfo();
		model.set(LEPMWizardModel.ADMIN_PASSWORD, "new");
		model.set(LEPMWizardModel.NETMASK, "255.255.0.0");
		model.set(LEPMWizardModel.BROADCAST, "low");
		model.set(CWDataModel.BASE_PORT, "7000");
		model.set(CWDataModel.START_PORT, "2");
		model.set(CWDataModel.END_PORT, "3");
		model.set(CWDataModel.FLOW, "rts/cts");
		model.set(CWDataModel.NUM_USERS, "2");
		// Users go under consecutive keys USER_START + 0 and + 1, matching NUM_USERS "2"; their
		// ports 2 and 3 lie within START_PORT to END_PORT.
		for (int i = 0; i < 2; i++)
		{
			LEWizardDataModel user = new LEWizardDataModel();
			user.set(CWDataModel.USER_NAME, "u" + i);
			user.set(CWDataModel.SERVICE, "telnet");
			user.set(CWDataModel.USER_PORT, Integer.toString(2 + i));
			model.putObject(Integer.valueOf(CWDataModel.USER_START.intValue() + i), user);
		}
		LEStatusManager status = (LEStatusManager)model.getObject(LEPMWizardModel.STATUS_MANAGER);
		List<Integer> percents = new ArrayList<>();
		// Each status change records the percent, so the loop below can check that it never falls.
		status.addObserver((o, arg) -> percents.add(status.getPercent()));

		LEActionWaiter client = new LEActionWaiter();
		CWActionIterator actions = new CWActionIterator(model, client);
		actions.addActions();
		actions.startActions();
		assertEquals(0, client.await());
		for (int i = 1; i < percents.size(); i++)
			assertTrue("percent fell: " + percents, percents.get(i) >= percents.get(i - 1));
		// The last reported percent must reach at least 80.
		assertTrue("percent did not rise: " + percents, percents.get(percents.size() - 1) >= 80);
		((LEPortMaster)model.getObject(LEPMWizardModel.PORTMASTER)).disconnect();

		// The new password logs in; the unit holds what the actions sent.
		LEPortMaster pm = LEPMFactory.GetFromPM(LEConnectionManager.Initialize(), "127.0.0.18", "!root", "new");
		LEConfig ether0 = child(pm, "720896", "ether0");
		assertEquals("127.0.0.18", ether0.get("9"));
		assertEquals("255.255.0.0", ether0.get("15"));
		assertEquals("low", ether0.get("186"));
		// s3 is END_PORT. Its service port is BASE_PORT plus the port number (7000 + 3 = 7003),
		// and RTS/CTS is on because FLOW is "rts/cts".
		String[][] expected = {{"network", "none"}, {"port_type", "device"}, {"device", "/dev/network"},
			{"service_device", "telnet 7003"}, {"modem", "off"}, {"host", "127.0.0.18"}, {"rts/cts", "on"},
			{"xon/xoff", "off"}, {"parity", "none"}, {"prompt", "login:"}, {"speed3", "9600"}, {"extended", "on"}};
		for (String[] pair : expected)
			assertEquals(pair[0], pair[1], child(pm, "262144", "AsyncPort", "s3").get(pair[0]));
		assertEquals("telnet 7002", child(pm, "262144", "AsyncPort", "s2").get("service_device"));
		// s1 and s4 lie outside the range 2 to 3, so they keep network "dial_in".
		assertEquals("dial_in", child(pm, "262144", "AsyncPort", "s1").get("network"));
		assertEquals("dial_in", child(pm, "262144", "AsyncPort", "s4").get("network"));
		LEUsers users = (LEUsers)pm.get("1835008");
		assertEquals("127.0.0.18", users.getUser("u0").get("host"));
		assertEquals("telnet@2", users.getUser("u0").get("service"));
		assertEquals("telnet@3", users.getUser("u1").get("service"));
		pm.disconnect();
	}

	@Test
	public void portActionWithoutAStatusManager() throws Exception
	{
		CWDataModel model = unit("127.0.0.25", "");
		// With the status manager removed, the port action must still return 0.
		model.removeObject(LEPMWizardModel.STATUS_MANAGER);
		model.set(CWDataModel.START_PORT, "1");
		model.set(CWDataModel.END_PORT, "1");
		model.set(CWDataModel.FLOW, "rts/cts");
		LEActionWaiter client = new LEActionWaiter();
		assertEquals(0, client.run(new CWPortAction(model, client)));
	}

	@Test
	public void userThatExists() throws Exception
	{
		// The unit already has a user bob, so the user action returns -1 with the duplicate-name
		// message.
		CWDataModel model = unit("127.0.0.19", "", "--user", "bob");
		model.set(CWDataModel.USER_NAME, "bob");
		model.set(CWDataModel.USER_PORT, "1");
		LEActionWaiter client = new LEActionWaiter();
		assertEquals(-1, client.run(new CWUserAction(model, client)));
		assertEquals("A user with the name bob already exists!", client.m_message);
	}
}
