package com.pelsalio.ra.nms.model;

import com.pelsalio.ra.nms.util.LEVector;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * One object of a unit's configuration: keyed values, some of them child objects. Each set is
 * recorded as the command that makes the change on the unit; getChanges hands out the commands of
 * this object and its children in the order they were set, and forgets them.
 */
public class LEConfig
{
	/** Orders the changes of all objects, so a tree gives them back in the order they were set. */
	private static long s_sequence = 0;

	protected LEConnectionFacade m_connection;
	/** Values in the order first stored (children in the order the unit lists them). */
	protected LinkedHashMap m_values = new LinkedHashMap();
	/** The start of the commands for this object's keys, e.g. "set ether0 "; null: none. */
	protected String m_prefix;
	/** Pairs of key and command keyword; null when each key is its own keyword. */
	protected String[] m_keywords;
	/** Commands not yet handed out, by sequence number. */
	private TreeMap m_changes = new TreeMap();

	public LEConfig(LEConnectionFacade connection)
	{
		m_connection = connection;
	}

	public Object get(String key)
	{
		return m_values.get(key);
	}

	/**
	 * Stores the value and records its command. A child object set here gets its own pending
	 * changes moved after that command (a new user is added before its settings).
	 */
	public synchronized void set(String key, Object value)
	{
		m_values.put(key, value);
		String command = getCommand(key, value);
		if (command != null)
			m_changes.put(Long.valueOf(next()), command);
		if (value instanceof LEConfig)
			((LEConfig)value).renumber();
	}

	/**
	 * Appends the commands set on this object and the objects below it since the last call.
	 */
	public void getChanges(LEVector changes)
	{
		TreeMap all = new TreeMap();
		takeChanges(all);
		changes.addAll(all.values());
	}

	public LEConnectionFacade getConnectionFacade()
	{
		return m_connection;
	}

	/**
	 * The command that sets the key to the value on the unit, or null when it has none.
	 */
	protected String getCommand(String key, Object value)
	{
		String keyword = keyword(key, true);
		if (m_prefix == null || keyword == null)
			return null;
		return m_prefix + keyword + " " + value;
	}

	/**
	 * Takes one line of the unit's configuration if it belongs to this object or a child:
	 * stores the value without recording a change.
	 */
	protected boolean load(String line)
	{
		if (m_prefix != null && line.startsWith(m_prefix))
		{
			String rest = line.substring(m_prefix.length());
			int space = rest.indexOf(' ');
			String key = keyword(space < 0 ? rest : rest.substring(0, space), false);
			if (key != null)
			{
				m_values.put(key, space < 0 ? "" : rest.substring(space + 1));
				return true;
			}
		}
		for (Iterator i = m_values.values().iterator(); i.hasNext(); )
		{
			Object child = i.next();
			if (child instanceof LEConfig && ((LEConfig)child).load(line))
				return true;
		}
		return false;
	}

	/** The keyword of a key (toKeyword) or the key of a keyword; null when unknown. */
	private String keyword(String word, boolean toKeyword)
	{
		if (m_keywords == null)
			return word;
		for (int i = 0; i < m_keywords.length; i += 2)
			if (m_keywords[toKeyword ? i : i + 1].equals(word))
				return m_keywords[toKeyword ? i + 1 : i];
		return null;
	}

	private synchronized void takeChanges(TreeMap all)
	{
		all.putAll(m_changes);
		m_changes.clear();
		for (Iterator i = m_values.values().iterator(); i.hasNext(); )
		{
			Object child = i.next();
			if (child instanceof LEConfig)
				((LEConfig)child).takeChanges(all);
		}
	}

	private synchronized void renumber()
	{
		TreeMap changes = new TreeMap();
		for (Iterator i = m_changes.values().iterator(); i.hasNext(); )
			changes.put(Long.valueOf(next()), i.next());
		m_changes = changes;
	}

	private static synchronized long next()
	{
		return ++s_sequence;
	}
}
