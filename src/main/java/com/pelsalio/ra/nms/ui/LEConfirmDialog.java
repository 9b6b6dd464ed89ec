package com.pelsalio.ra.nms.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal dialog with a message and a row of buttons. The pressed button closes it and its label
 * goes to the client's confirmAction; closing the window calls cancelAction. The caller shows it.
 */
public class LEConfirmDialog extends Dialog
{
	public static final String OK = "OK";
	public static final String CANCEL = "Cancel";
	public static final String NO = "No";

	public LEConfirmDialog(Frame owner, LEConfirmClient client, String message, String[] buttons,
		Object closure)
	{
		this(owner, client, wrapped(message), buttons, closure);
	}

	/** The closure is accepted for the callers; the client is handed the dialog itself. */
	public LEConfirmDialog(Frame owner, LEConfirmClient client, Component message, String[] buttons,
		Object closure)
	{
		super(owner, owner == null ? "" : owner.getTitle(), true);
		add(message, BorderLayout.CENTER);
		Panel row = new Panel();
		for (int i = 0; i < buttons.length; i++)
		{
			String label = buttons[i];
			Button button = new Button(label);
			button.addActionListener(e -> {
				dispose();
				client.confirmAction(label, this);
			});
			row.add(button);
		}
		add(row, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				dispose();
				client.cancelAction(LEConfirmDialog.this);
			}
		});
		pack();
		setLocationRelativeTo(owner);
	}

	private static Component wrapped(String message)
	{
		LEMultiLineLabel text = new LEMultiLineLabel(message);
		text.setBorder(10);
		return text;
	}
}
