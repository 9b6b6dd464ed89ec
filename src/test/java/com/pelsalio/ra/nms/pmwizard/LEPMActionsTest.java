/*
 * Runs the wizard's ChoiceNet, backup and restore actions and its model-info query against
 * PortMasterStandIn units that LEUnits starts on loopback addresses. Each test connects a new
 * LEPMWizardModel through LEActionWaiter.connect and runs an action through an LEActionWaiter,
 * which returns the done code. It then reads the unit back, through a new connection or
 * getCommands, to see what the action changed. Each test uses its own addresses.
 */
package com.pelsalio.ra.nms.pmwizard;

import static org.junit.Assert.*;

import com.pelsalio.ra.nms.model.LEConfig;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.util.LEVector;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The library's model info, ChoiceNet, backup and restore, against the unit stand-in. */
public class LEPMActionsTest
{
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	/**
	 * LEUnits stops every unit started during a test once that test ends, so the next test can
	 * bind port 23 on its own address.
	 */
	@Rule
	public LEUnits m_units = new LEUnits();

	/**
	 * The empty password matches a fresh unit, whose password is unset; the unit compares an unset
	 * password as an empty string.
	 */
	private LEPMWizardModel unit(String address, String... args) throws Exception
	{
		m_units.start(address, args);
		return LEActionWaiter.connect(new LEPMWizardModel(), address, "");
	}

	private static LEPortMaster pm(LEPMWizardModel model)
	{
		return (LEPortMaster)model.getObject(LEPMWizardModel.PORTMASTER);
	}

	@Test
	public void modelInfo() throws Exception
	{
		LEPMWizardModel model = unit("127.0.0.20", "--type", "PM-2ei", "--version", "3.8.1");
		// The unit answers `version` with its --type and --version values, and the test expects
		// these in MODEL_TYPE and COMOS_VERSION.
		assertTrue(model.getModelInfo());
		assertEquals("PM-2ei", model.get(LEPMWizardModel.MODEL_TYPE));
		assertEquals("3.8.1", model.get(LEPMWizardModel.COMOS_VERSION));
	}

	@Test
	public void choiceNet() throws Exception
	{
		LEPMWizardModel model = unit("127.0.0.21");
		model.set(LEPMWizardModel.CHOICENET_SERVER, "127.0.0.1");
		model.set(LEPMWizardModel.CHOICENET_SERVER2, "127.0.0.2");
		model.set(LEPMWizardModel.CHOICENET_SECRET, "s3cret");
		LEActionWaiter client = new LEActionWaiter();
		assertEquals(0, client.run(new LEChoiceNetAction(model, client)));
		pm(model).disconnect();

		// A new model and connection read the configuration from the unit itself, so the checks
		// see what the unit stored and not what the first model held.
		LEConfig pm = pm(LEActionWaiter.connect(new LEPMWizardModel(), "127.0.0.21", ""));
		LEConfig choicenet = (LEConfig)pm.get("1507328");
		assertEquals("127.0.0.1", choicenet.get("208"));
		assertEquals("127.0.0.2", choicenet.get("209"));
		assertEquals("s3cret", choicenet.get("choicenet-secret"));
		assertEquals("2", ((LEConfig)pm.get("2162688")).get("161"));
	}

	@Test
	public void backupThenRestore() throws Exception
	{
		// The unit starts with one added user, so its configuration holds that user's add and set
		// lines besides the defaults.
		LEPMWizardModel model = unit("127.0.0.22", "--user", "carol");
		pm(model).execute("set s4 speed1 115200");
		// The backup also carries this password, so after the restore the fresh unit needs "pw" to
		// log in.
		pm(model).execute("set password pw");
		model.set(LEPMWizardModel.NETMASK, "255.255.255.0");
		// The folder does not exist, so the first backup fails with code -1 and the "Could not
		// open" message.
		model.set(LEPMWizardModel.BACKUP_DIR, new File(m_folder.getRoot(), "missing").getPath());
		model.set(LEPMWizardModel.BACKUP_FILE, "pm.cfg");
		LEActionWaiter client = new LEActionWaiter();
		assertEquals(-1, client.run(new LEBackupAction(model, client)));
		assertTrue(client.m_message.startsWith("Could not open the selected backup file."));

		model.set(LEPMWizardModel.BACKUP_DIR, m_folder.getRoot().getPath());
		client = new LEActionWaiter();
		assertEquals(0, client.run(new LEBackupAction(model, client)));
		List<String> lines = Files.readAllLines(new File(m_folder.getRoot(), "pm.cfg").toPath());
		// The file has two header lines, address then netmask, followed by exactly the commands
		// getCommands reads from the unit.
		assertEquals("# IP_ADDRESS 127.0.0.22", lines.get(0));
		assertEquals("# NET_MASK 255.255.255.0", lines.get(1));
		LEVector config = new LEVector();
		assertTrue(pm(model).getCommands(config));
		assertEquals(config, lines.subList(2, lines.size()));

		// The file's commands restored to a fresh unit give it the same configuration.
		LEPMWizardModel fresh = unit("127.0.0.23");
		// Only the lines after the two headers become COMMANDS, because the headers are not unit
		// commands.
		LEVector commands = new LEVector();
		commands.addAll(lines.subList(2, lines.size()));
		fresh.putObject(LEPMWizardModel.COMMANDS, commands);
		client = new LEActionWaiter();
		assertEquals(0, client.run(new LERestoreAction(fresh, client)));
		pm(fresh).disconnect();
		LEVector restored = new LEVector();
		// The restored commands set the password, so this login must use "pw".
		LEPortMaster pm = pm(LEActionWaiter.connect(new LEPMWizardModel(), "127.0.0.23", "pw"));
		assertTrue(pm.getCommands(restored));
		assertEquals(config, restored);
		pm.disconnect();
	}
}
