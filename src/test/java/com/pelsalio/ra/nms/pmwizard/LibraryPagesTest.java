/*
 * Tests each library wizard page on its own, using a model that holds the "librarypages" bundle.
 * The helper shown places the page's panel in one frame that all tests share and checks the page's
 * title and instructions against the bundle. The test then fills the page's fields.
 * processPanelData either stores the values in the model, or refuses them, with
 * describePanelProblem returning the page's problem text. The frame is made once for the class and
 * disposed after all of its tests.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.util.LEAppInfo;
import com.pelsalio.ra.nms.wizard.LEWizardDataPage;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.pelsalio.ra.nms.pmwizard.LEPMWizardModel.*;
import static org.junit.Assert.*;

/**
 * Job 5: each library page, built on a model that holds its caller's bundle, shows its panel with
 * its texts and stores or refuses input.
 */
public class LibraryPagesTest
{
	/**
	 * For each page key K the bundle holds K_TITLE and K_INST, which shown compares with the
	 * page's texts.
	 */
	static final ResourceBundle TEXT = ResourceBundle.getBundle("librarypages");
	static Frame s_frame;
	/**
	 * JUnit makes a new instance for each test method, so every page starts from a model holding
	 * only the bundle and what its test sets.
	 */
	LEPMWizardModel m = new LEPMWizardModel();

	{
		// The bundle must be in the model before any page is built, since the pages' texts are
		// checked against it.
		m.putObject(RESOURCE_BUNDLE, TEXT);
	}

	@BeforeClass
	public static void openFrame()
	{
		s_frame = new Frame();
	}

	@AfterClass
	public static void closeFrame()
	{
		s_frame.dispose();
	}

	/** Shows the page's panel in a window, as the wizard does, and checks the page's texts. */
	static <P extends LEWizardDataPage> P shown(P page, String key)
	{
		// removeAll drops the previous test's panel, so pack sizes the frame for this page alone.
		s_frame.removeAll();
		s_frame.add(page.getPanel());
		s_frame.pack();
		s_frame.setVisible(true);
		// isShowing turns true only once the frame is visible with the panel in it; the next check
		// fails for an empty panel.
		assertTrue(page.getPanel().isShowing());
		assertTrue(page.getPanel().getComponentCount() > 0);
		assertEquals(TEXT.getString(key + "_TITLE"), page.getTitle());
		assertEquals(TEXT.getString(key + "_INST"), page.getInstructions());
		return page;
	}

	static void refuses(LEWizardDataPage page, String problem)
	{
		// A refusal must both return false and report the page's own problem constant.
		assertFalse(page.processPanelData());
		assertEquals(problem, page.describePanelProblem());
	}

	static void select(LEWizardDataPage page, String label)
	{
		select(page.getPanel(), label);
	}

	/**
	 * Searches nested containers recursively and sets every Checkbox with a matching label, at any
	 * depth.
	 */
	static void select(Container panel, String label)
	{
		for (Component c : panel.getComponents())
		{
			if (c instanceof Checkbox && ((Checkbox)c).getLabel().equals(label))
				((Checkbox)c).setState(true);
			if (c instanceof Container)
				select((Container)c, label);
		}
	}

	@Test
	public void backupReqPage()
	{
		// With the default answer, processPanelData stores the user's app folder as BACKUP_DIR and
		// keeps the file name set before the page was built.
		m.set(BACKUP_FILE, "pm.cfg");
		LEBackupReqPage page = shown(new LEBackupReqPage(m), "BACKUPREQ");
		assertTrue(page.processPanelData());
		assertEquals(LEAppInfo.getUserAppDir(), m.get(BACKUP_DIR));
		assertEquals("pm.cfg", m.get(BACKUP_FILE));
		// A location with no folder part ("pm.cfg") or no file part ("/tmp/") is refused with
		// NO_FILE.
		page.m_location.setText("pm.cfg");
		refuses(page, LEBackupReqPage.NO_FILE);
		page.m_location.setText("/tmp/");
		refuses(page, LEBackupReqPage.NO_FILE);
		// Answering "No" clears both BACKUP_DIR and BACKUP_FILE to empty strings.
		select(page, "No");
		assertTrue(page.processPanelData());
		assertEquals("", m.get(BACKUP_DIR));
		assertEquals("", m.get(BACKUP_FILE));
	}

	@Test
	public void choiceNetPagerSkipsTheSecretWithoutAServer()
	{
		LEChoiceNetModelPager pager = new LEChoiceNetModelPager(m);
		LEChoiceNetPage net = shown((LEChoiceNetPage)pager.firstPage(), "CHOICENET");
		assertTrue(net.processPanelData());
		assertEquals("0.0.0.0", m.get(CHOICENET_SERVER));
		assertTrue(pager.atEnd());
		net.m_choicenet.setAddress("10.1.2.3");
		net.m_choicenet_alt.setAddress("10.1.2.4");
		assertTrue(net.processPanelData());
		assertEquals("10.1.2.3", m.get(CHOICENET_SERVER));
		assertEquals("10.1.2.4", m.get(CHOICENET_SERVER2));
		// Once a real server is stored, atEnd turns false and nextPage yields the secret page.
		assertFalse(pager.atEnd());

		LEChoiceNetSecretPage secret = shown((LEChoiceNetSecretPage)pager.nextPage(), "CHOICENETSECRET");
		// An empty secret gives INC_SECRET and a differing confirmation ("abc" against "abd")
		// gives BAD_SECRET; only matching entries are stored and end the pager.
		refuses(secret, LEChoiceNetSecretPage.INC_SECRET);
		secret.m_secret.setText("abc");
		secret.m_secret2.setText("abd");
		refuses(secret, LEChoiceNetSecretPage.BAD_SECRET);
		secret.m_secret2.setText("abc");
		assertTrue(secret.processPanelData());
		assertEquals("abc", m.get(CHOICENET_SECRET));
		assertTrue(pager.atEnd());
	}

	@Test
	public void dialupUserPage()
	{
		LEDialupUserPage page = shown(new LEDialupUserPage(m), "DIALUP_USER");
		page.m_user.setText("b");
		// A one-letter name gives INC_NAME, a one-letter password gives INC_PASSWD, and passwords
		// that differ only in case give BAD_PASSWD.
		refuses(page, LEDialupUserPage.INC_NAME);
		page.m_user.setText("bob");
		page.m_password1.setText("x");
		refuses(page, LEDialupUserPage.INC_PASSWD);
		page.m_password1.setText("secret");
		page.m_password2.setText("secreT");
		refuses(page, LEDialupUserPage.BAD_PASSWD);
		// No field is stored while any check fails.
		assertNull(m.get(USER_NAME));
		page.m_password2.setText("secret");
		assertTrue(page.processPanelData());
		assertEquals("bob", m.get(USER_NAME));
		assertEquals("secret", m.get(USER_PASSWORD));
	}

	@Test
	public void gatewayPage()
	{
		LEGatewayPage page = shown(new LEGatewayPage(m), "GATEWAY");
		page.m_ippanel.setAddress("10.0.0.1");
		assertTrue(page.processPanelData());
		assertEquals("10.0.0.1", m.get(GATEWAY));
	}

	@Test
	public void highWaterPage()
	{
		m.set(HIGHWATER, "1500");
		LEHighWaterPage page = shown(new LEHighWaterPage(m), "HIGHWATER");
		// The field starts from the model's HIGHWATER value.
		assertEquals("1500", page.m_water.getText());
		page.m_water.setText("");
		refuses(page, LEHighWaterPage.NO_MARK);
		// 65536 is refused and 65535 accepted, so 65535 is the top of the accepted range.
		page.m_water.setText("65536");
		refuses(page, LEHighWaterPage.BAD_MARK);
		page.m_water.setText("65535");
		assertTrue(page.processPanelData());
		assertEquals("65535", m.get(HIGHWATER));
	}

	@Test
	public void idleTimeoutPage()
	{
		m.set(TIMEOUT_SIZE, "seconds");
		LEIdleTimeoutPage page = shown(new LEIdleTimeoutPage(m), "IDLETIMEOUT");
		// The empty field gives NO_TIME; 256 gives BAD_TIME and 255 is accepted, so 255 is the
		// largest timeout.
		refuses(page, LEIdleTimeoutPage.NO_TIME);
		page.m_idle.setText("256");
		refuses(page, LEIdleTimeoutPage.BAD_TIME);
		assertNull(m.get(IDLE_TIMEOUT));
		page.m_idle.setText("255");
		assertTrue(page.processPanelData());
		assertEquals("255", m.get(IDLE_TIMEOUT));
		assertEquals("seconds", m.get(TIMEOUT_SIZE));
		// Choosing "Minutes" stores the lowercase "minutes".
		select(page, "Minutes");
		assertTrue(page.processPanelData());
		assertEquals("minutes", m.get(TIMEOUT_SIZE));
	}

	@Test
	public void locDestinationPage()
	{
		LELocDestinationPage page = shown(new LELocDestinationPage(m), "DESTINATION");
		// The refusal still leaves DEST_ADDRESS holding an empty string.
		refuses(page, LELocDestinationPage.INC_IPADDRESS);
		assertEquals("", m.get(DEST_ADDRESS));
		page.m_destination.setAddress("10.2.0.1");
		// A /30 mask lies inside the accepted range, so it is stored as given.
		page.m_mask.setNetmask("255.255.255.252");
		assertTrue(page.processPanelData());
		assertEquals("10.2.0.1", m.get(DEST_ADDRESS));
		assertEquals("255.255.255.252", m.get(DEST_NETMASK));
		// a mask shorter than the page's CIDR range (24 to 32) does not count
		page.m_mask.setNetmask("255.255.0.0");
		assertTrue(page.processPanelData());
		assertEquals("0.0.0.0", m.get(DEST_NETMASK));
		select(page, "Negotiated");
		assertTrue(page.processPanelData());
		assertEquals("255.255.255.255", m.get(DEST_ADDRESS));
	}

	@Test
	public void multilinkPage()
	{
		LEMultilinkPage page = shown(new LEMultilinkPage(m), "MULTILINK");
		// The default answer stores "on"; "No" stores "off".
		assertTrue(page.processPanelData());
		assertEquals("on", m.get(MULTILINK));
		select(page, "No");
		assertTrue(page.processPanelData());
		assertEquals("off", m.get(MULTILINK));
	}

	@Test
	public void nameServerPage()
	{
		m.set(NAMESERVICE, "nis");
		LENameServerPage page = shown(new LENameServerPage(m), "NAMESERVER");
		// NAMESERVICE "nis" in the model preselects the NIS box; choosing DNS stores the lowercase
		// "dns".
		assertTrue(page.m_nis.getState());
		page.m_ippanel.setAddress("10.0.0.53");
		select(page, "DNS");
		assertTrue(page.processPanelData());
		assertEquals("10.0.0.53", m.get(NAMESERVER));
		assertEquals("dns", m.get(NAMESERVICE));
	}

	@Test
	public void ospfPage()
	{
		LEOSPFPage page = shown(new LEOSPFPage(m), "OSPF");
		// The page defaults to No before "Yes" is chosen and stored as "on".
		assertTrue(page.m_no.getState());
		select(page, "Yes");
		assertTrue(page.processPanelData());
		assertEquals("on", m.get(OSPF));
	}

	@Test
	public void ospfInterfacePage()
	{
		m.set(OSPF_INTERFACE, "point-to-multipoint");
		LEOSPFInterfacePage page = shown(new LEOSPFInterfacePage(m), "OSPFINTERFACE");
		assertEquals("point-to-multipoint", page.m_inter.getSelectedItem());
		refuses(page, LEOSPFInterfacePage.BAD_COST); // the three fields empty
		page.m_cost.setText("1");
		// The fields are checked in the order cost, hello, dead, so the first bad one is the one
		// reported.
		refuses(page, LEOSPFInterfacePage.BAD_HELLO);
		page.m_hello.setText("10");
		refuses(page, LEOSPFInterfacePage.BAD_DEAD);
		// Bounds traced here: cost 0 is refused and 65535 accepted, hello 121 is refused and 120
		// accepted, dead 1201 is refused and 1200 accepted.
		page.m_cost.setText("0");
		page.m_hello.setText("10");
		page.m_dead.setText("40");
		refuses(page, LEOSPFInterfacePage.BAD_COST);
		page.m_cost.setText("65535");
		page.m_hello.setText("121");
		refuses(page, LEOSPFInterfacePage.BAD_HELLO);
		page.m_hello.setText("120");
		page.m_dead.setText("1201");
		refuses(page, LEOSPFInterfacePage.BAD_DEAD);
		// Nothing is stored while the page refuses.
		assertNull(m.get(OSPF_COST));
		page.m_dead.setText("1200");
		page.m_inter.select("nbma");
		assertTrue(page.processPanelData());
		assertEquals("65535", m.get(OSPF_COST));
		assertEquals("120", m.get(OSPF_HELLO));
		assertEquals("1200", m.get(OSPF_DEADTIME));
		assertEquals("nbma", m.get(OSPF_INTERFACE));
	}

	@Test
	public void sysnamePage()
	{
		LESysnamePage page = shown(new LESysnamePage(m), "SYSNAME");
		page.m_sysname.setText("pm1");
		assertTrue(page.processPanelData());
		assertEquals("pm1", m.get(SYSTEM_NAME));
	}

	@Test
	public void userAuthPage()
	{
		LEUserAuthPage page = shown(new LEUserAuthPage(m), "USERAUTH");
		// With no box chosen, CHAP is stored as "off".
		assertTrue(page.processPanelData());
		assertEquals("off", m.get(CHAP));
		select(page, "CHAP");
		assertTrue(page.processPanelData());
		assertEquals("on", m.get(CHAP));
	}

	@Test
	public void wizardLevelPage()
	{
		LEWizardLevelPage page = shown(new LEWizardLevelPage(m), "LEVEL");
		select(page, "Advanced");
		assertTrue(page.processPanelData());
		// The label is stored as written, capitalised, unlike the lowercase values other pages
		// store.
		assertEquals("Advanced", m.get(WIZARD_LEVEL));
	}
}
