package com.pelsalio.ra.nms.ui;

import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A text field whose typed input is held to its number of columns (unless setLimitLength(false))
 * and, after setNumeric(true), to digits.
 */
public class LETextField extends TextField
{
	private boolean m_limitLength = true;
	private boolean m_numeric = false;

	public LETextField(int columns)
	{
		super(columns);
		addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e)
			{
				if (!accepts(e.getKeyChar()))
					e.consume();
			}
		});
	}

	public void setLimitLength(boolean limit)
	{
		m_limitLength = limit;
	}

	public void setNumeric(boolean numeric)
	{
		m_numeric = numeric;
	}

	/** Control keys (backspace, delete, enter) always pass; a typed character replaces the selection. */
	boolean accepts(char c)
	{
		if (Character.isISOControl(c) || c == KeyEvent.CHAR_UNDEFINED)
			return true;
		if (m_numeric && !Character.isDigit(c))
			return false;
		int length = getText().length() - (getSelectionEnd() - getSelectionStart());
		return !m_limitLength || length < getColumns();
	}
}
