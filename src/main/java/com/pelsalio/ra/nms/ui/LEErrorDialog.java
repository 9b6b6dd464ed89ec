package com.pelsalio.ra.nms.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal dialog that shows an error message until OK is pressed; it opens when it is made.
 */
public class LEErrorDialog extends Dialog
{
	public LEErrorDialog(Frame owner, String message)
	{
		super(owner, "Error", true);
		LEMultiLineLabel text = new LEMultiLineLabel(message);
		text.setBorder(10);
		add(text, BorderLayout.CENTER);
		Panel buttons = new Panel();
		Button ok = new Button("OK");
		ok.addActionListener(e -> dispose());
		buttons.add(ok);
		add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}
}
