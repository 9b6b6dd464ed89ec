package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.model.LEConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;

import portmaster.PortMasterStandIn;

/**
 * Test helper: starts unit stand-ins on loopback addresses and stops them after each test.
 */
public class LEUnits extends ExternalResource
{
	private final List<PortMasterStandIn> m_units = new ArrayList<>();

	/** Starts a unit at the address, with the stand-in's other options. */
	public PortMasterStandIn start(String address, String... args) throws Exception
	{
		List<String> options = new ArrayList<>(List.of("--address", address));
		options.addAll(List.of(args));
		PortMasterStandIn unit = new PortMasterStandIn(options.toArray(new String[0]));
		m_units.add(unit);
		unit.start();
		return unit;
	}

	protected void after()
	{
		for (PortMasterStandIn unit : m_units)
			unit.stop();
		m_units.clear();
	}

	/** The config object reached from config through the keys. */
	public static LEConfig child(LEConfig config, String... keys)
	{
		for (String key : keys)
			config = (LEConfig)config.get(key);
		return config;
	}
}
