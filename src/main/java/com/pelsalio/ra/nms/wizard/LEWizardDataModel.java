package com.pelsalio.ra.nms.wizard;

import java.util.Enumeration;
import java.util.Hashtable;

/**
* The purpose of this class is to have a common place that data is stored.
* Data is stored as properties under Integer keys, so that the different
* pages can retrieve the values later by the same key.
* <p>
*<pre>
* |--------|set(key,value) calls    |-------------|
* |DataPage|------------------------>|DataModel    |
* |________|  as panel values change |_____________|
*</pre>
* <p>
* Property values are stored as Strings; arbitrary objects are kept
* in a separate table.
* </p>
* @see LEWizardDataPage
*/
public class LEWizardDataModel
{
	/** Storage for storing WizardDataPage properties. */
	protected Hashtable m_data;
	/** Storage for storing WizardDataPage objects. */
	protected Hashtable m_objects;

	public LEWizardDataModel() {
		// Strings and objects live in separate tables, so one key can hold a value in each without
		// conflict.
		m_data = new Hashtable();
		m_objects = new Hashtable();
	}

	/**
	 * Convenience method to return an enumeration of keys.
	 * @return an Enumeration of keys in the underlying Hashtable.
	 */
	public Enumeration getDataKeys() {return m_data.keys();}
	public Enumeration getObjectKeys() {return m_objects.keys();}

	/**
	 * @return Always true in this base class.
	 */
	public boolean getModelInfo() {return true;}

	/**
	*  Method to retrieve values stored in this model.
	* @param key Integer to use to seek stored data values.
	* @see #set
	*/
	public String get(Integer key) {
		// Returns null for an absent key. Hashtable throws on a null key.
		return (String)m_data.get(key);
	}

	/**
	*  Method used by dialog pages when their panels change.
	* @param key Integer by which data values are keyed.
	* @param value String to store for later retrieval.
	* @see #get
	*/
	public void set(Integer key, String value) {
		// Hashtable rejects a null value. Because remove runs first, a null value drops the old
		// entry and then throws.
		m_data.remove(key);
		m_data.put(key, value);
	}

	public Object getObject(Integer key) {
		return m_objects.get(key);
	}

	public void putObject(Integer key, Object value) {
		// The same remove-then-put order applies here: a null value removes the old object before
		// put throws.
		m_objects.remove(key);
		m_objects.put(key, value);
	}

	public void removeObject(Integer key) {
		m_objects.remove(key);
	}
}
