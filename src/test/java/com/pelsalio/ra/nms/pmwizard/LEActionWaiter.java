package com.pelsalio.ra.nms.pmwizard;

import static org.junit.Assert.assertTrue;

import com.pelsalio.ra.nms.backend.LEConnectionManager;
import com.pelsalio.ra.nms.model.LEPMFactory;
import com.pelsalio.ra.nms.util.LEStatusManager;
import com.pelsalio.ra.nms.wizard.LEWizardAction;
import com.pelsalio.ra.nms.wizard.LEWizardActionClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: the wizard's side of the actions. It wires a model to a unit as the connect action
 * does and waits for the actionDone that ends an action or a chain.
 */
public class LEActionWaiter implements LEWizardActionClient
{
	public String m_message;
	private int m_code;
	private final CountDownLatch m_done = new CountDownLatch(1);

	public void actionStart(Object action, String message) { }
	public void updateStatus(Object action, String message, int rate) { }

	public void actionDone(Object action, String message, int code)
	{
		m_message = message;
		m_code = code;
		m_done.countDown();
	}

	public int await() throws InterruptedException
	{
		assertTrue("no actionDone", m_done.await(30, TimeUnit.SECONDS));
		return m_code;
	}

	/** Starts an action made with this client and returns its done code. */
	public int run(LEWizardAction action) throws InterruptedException
	{
		action.start();
		return await();
	}

	/** Connects the model to the unit at address (logged in as !root), as the wizard does. */
	public static <M extends LEPMWizardModel> M connect(M model, String address, String password) throws Exception
	{
		LEConnectionManager manager = LEConnectionManager.Initialize();
		model.set(LEPMWizardModel.IPADDRESS, address);
		model.putObject(LEPMWizardModel.CONNECTION_MGR, manager);
		model.putObject(LEPMWizardModel.STATUS_MANAGER, new LEStatusManager());
		model.putObject(LEPMWizardModel.PORTMASTER, LEPMFactory.GetFromPM(manager, address, "!root", password));
		return model;
	}
}
