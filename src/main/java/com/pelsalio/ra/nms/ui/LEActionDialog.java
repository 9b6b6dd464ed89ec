package com.pelsalio.ra.nms.ui;

import com.pelsalio.ra.nms.util.LEStatusManager;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A dialog, not modal, for a piece of work: run it on a thread of its own and it calls the
 * client's actionStart, then actionDone, then closes. It shows a status line and the status
 * manager's text and percent; Cancel (or closing it) calls actionCancel instead of actionDone.
 */
public class LEActionDialog extends Dialog implements Runnable
{
	private LEActionClient m_client;
	private LEStatusBar m_status = new LEStatusBar();
	private volatile boolean m_canceled = false;

	public LEActionDialog(Frame owner, String title, LEActionClient client, LEStatusManager manager)
	{
		super(owner, title, false);
		m_client = client;
		setLayout(new BorderLayout(10, 10));
		add(m_status, BorderLayout.NORTH);
		add(new LEProgressPanel(manager), BorderLayout.CENTER);
		Panel row = new Panel();
		Button cancel = new Button("Cancel");
		cancel.addActionListener(e -> cancel());
		row.add(cancel);
		add(row, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				cancel();
			}
		});
		pack();
		setLocationRelativeTo(owner);
	}

	public LEStatusBar getStatusBar()
	{
		return m_status;
	}

	public void run()
	{
		m_client.actionStart(this);
		if (!m_canceled)
			m_client.actionDone(this);
		dispose();
	}

	private void cancel()
	{
		m_canceled = true;
		m_client.actionCancel(this);
		dispose();
	}
}
