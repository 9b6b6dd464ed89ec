package com.pelsalio.ra.nms.model;

import com.pelsalio.ra.nms.util.LEVector;

/**
 * A connected PortMaster unit and its configuration tree: ports "262144", Ethernets "720896",
 * global "2162688", ChoiceNet "1507328" and users "1835008", loaded from its "show config".
 */
public class LEPortMaster extends LEConfig
{
	private String m_hardwareType;
	private String m_softwareVersion;

	public LEPortMaster(LEConnectionFacade connection, String hardwareType, String softwareVersion, LEVector config)
	{
		super(connection);
		m_hardwareType = hardwareType;
		m_softwareVersion = softwareVersion;
		m_values.put("262144", new LEPorts(connection));
		m_values.put("720896", new LEEthernets(connection));
		m_values.put("2162688", new LEGlobal(connection));
		m_values.put("1507328", new LEChoicenet(connection));
		m_values.put("1835008", new LEUsers(connection));
		for (int i = 0; i < config.size(); i++)
			load((String)config.elementAt(i));
	}

	/** Sends one command to the unit. */
	public void execute(String command)
	{
		m_connection.execute(command);
	}

	/** Appends the unit's whole configuration, one command per line; false when it gave none. */
	public boolean getCommands(LEVector commands)
	{
		LEVector lines = m_connection.execute("show config");
		if (lines == null)
			return false;
		commands.addVector(lines);
		return true;
	}

	public String getHardwareType()
	{
		return m_hardwareType;
	}

	public String getSoftwareVersion()
	{
		return m_softwareVersion;
	}

	public boolean isConnected()
	{
		return m_connection.isConnected();
	}

	public void disconnect()
	{
		m_connection.disconnect();
	}
}
