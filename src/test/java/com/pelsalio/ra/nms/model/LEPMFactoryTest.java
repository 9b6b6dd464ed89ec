/*
 * Connects to simulated units that the LEUnits rule starts at loopback addresses, each started
 * with options such as type, version, port count, password and users. LEPMFactory.GetFromPM is
 * called with a per-instance LEConnectionManager, and the loaded configuration tree is read
 * through LEUnits.child, one key per level. The tests cover loading a unit, the failures of a
 * wrong password, of an address with no listener and of a unit waiting for BootP, and change
 * tracking: getChanges reports each set once as a command, execute sends the commands, and a fresh
 * connection shows the values kept.
 */
package com.pelsalio.ra.nms.model;

import static com.pelsalio.ra.nms.pmwizard.LEUnits.child;
import static org.junit.Assert.*;

import com.pelsalio.ra.nms.backend.LEConnectionManager;
import com.pelsalio.ra.nms.backend.LEDSSPMAuthFailureException;
import com.pelsalio.ra.nms.pmwizard.LEUnits;
import com.pelsalio.ra.nms.util.LEVector;

import java.net.ConnectException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

/** Connecting to a unit, loading its configuration and sending changes to it. */
public class LEPMFactoryTest
{
	/**
	 * JUnit makes a new instance for each test, so each test gets its own manager.
	 */
	private final LEConnectionManager m_manager = LEConnectionManager.Initialize();
	@Rule
	public LEUnits m_units = new LEUnits();

	@Test
	public void connectLoadsTheUnit() throws Exception
	{
		// Each test uses its own loopback addresses.
		m_units.start("127.0.0.10", "--type", "PM-2er", "--version", "3.7.2", "--ports", "12",
			"--password", "pw", "--user", "alice");
		LEPortMaster pm = LEPMFactory.GetFromPM(m_manager, "127.0.0.10", "!root", "pw");
		assertTrue(pm.isConnected());
		assertEquals("PM-2er", pm.getHardwareType());
		assertEquals("3.7.2", pm.getSoftwareVersion());
		// Keys are used as they stand; child descends one key per argument.
		LEAsyncPorts ports = (LEAsyncPorts)child(pm, "262144", "AsyncPort");
		// Twelve ports load as keys s0 to s11, in port order.
		assertEquals(Arrays.asList("s0", "s1", "s2", "s3", "s4", "s5", "s6", "s7", "s8", "s9", "s10", "s11"),
			ports.getKeys());
		assertEquals("login:", child(ports, "s11").get(LEAsyncPort.PROMPT));
		assertEquals("127.0.0.10", child(pm, "720896", "ether0").get("9"));
		assertEquals("255.255.255.0", child(pm, "720896", "ether0").get("15"));
		assertEquals("pw", child(pm, "2162688").get("password"));
		assertEquals("1", child(pm, "2162688").get("161"));
		assertEquals("0.0.0.0", child(pm, "1507328").get("208"));
		// This field loads as an empty string, while the password of a unit started without one
		// loads as null.
		assertEquals("", child(pm, "1507328").get("choicenet-secret"));
		LEUsers users = (LEUsers)pm.get("1835008");
		assertEquals("default", users.getUser("alice").get("host"));
		assertNull(users.getUser("bob"));
		pm.disconnect();
		assertFalse(pm.isConnected());
		// Once disconnected, getCommands returns false.
		assertFalse(pm.getCommands(new LEVector()));
	}

	@Test
	public void connectFailures() throws Exception
	{
		m_units.start("127.0.0.11", "--password", "pw");
		try
		{
			// A wrong password raises LEDSSPMAuthFailureException rather than returning null.
			LEPMFactory.GetFromPM(m_manager, "127.0.0.11", "!root", "wrong");
			fail("wrong password accepted");
		}
		catch (LEDSSPMAuthFailureException ex)
		{
		}
		try
		{
			// Nothing was started at this address, so the socket connect fails.
			LEPMFactory.GetFromPM(m_manager, "127.0.0.12", "!root", "pw");
			fail("connected where nothing listens");
		}
		catch (ConnectException ex)
		{
		}
		// A unit waiting for its BootP reply accepts but does not answer.
		m_units.start("127.0.0.13", "--bootp", "--bootp-server", "127.0.0.14", "--mac", "00:c0:05:77:00:13");
		// The factory returns null here instead of throwing.
		assertNull(LEPMFactory.GetFromPM(m_manager, "127.0.0.13", "!root", ""));
	}

	@Test
	public void changesAreSentOnceAndKept() throws Exception
	{
		m_units.start("127.0.0.15");
		LEPortMaster pm = LEPMFactory.GetFromPM(m_manager, "127.0.0.15", "!root", "");
		assertNull(child(pm, "2162688").get("password"));
		LEConfig ether0 = child(pm, "720896", "ether0");
		ether0.set("15", "255.255.0.0");
		child(pm, "262144", "AsyncPort", "s3").set(LEAsyncPort.DEVICE_SERVICE, "telnet 6003");
		ether0.set("rip", "on");

		LEVector changes = new LEVector();
		pm.getChanges(changes);
		// Each set becomes one command, in the order the sets were made.
		assertEquals(Arrays.asList("set ether0 netmask 255.255.0.0", "set s3 service_device telnet 6003",
			"set ether0 rip on"), changes);
		LEVector again = new LEVector();
		// Reading the changes clears them, so a second call adds nothing.
		pm.getChanges(again);
		assertEquals(0, again.size());
		// The commands go to the unit one at a time.
		for (int i = 0; i < changes.size(); i++)
			pm.execute((String)changes.elementAt(i));
		pm.disconnect();

		// A new connection reloads from the unit, which proves the changes were kept there.
		pm = LEPMFactory.GetFromPM(m_manager, "127.0.0.15", "!root", "");
		assertEquals("255.255.0.0", child(pm, "720896", "ether0").get("15"));
		assertEquals("on", child(pm, "720896", "ether0").get("rip"));
		assertEquals("telnet 6003", child(pm, "262144", "AsyncPort", "s3").get(LEAsyncPort.DEVICE_SERVICE));
		pm.disconnect();
	}
}
