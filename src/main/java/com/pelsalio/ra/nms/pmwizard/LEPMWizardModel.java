/*
 * Defines the Integer keys under which wizard steps share string values (set/get) and objects
 * (putObject/getObject) in one data model, and seeds the defaults the wizard starts from. The
 * connect actions put the opened port master under PORTMASTER and then call getModelInfo, which
 * copies the device's hardware type and software version into MODEL_TYPE and COMOS_VERSION.
 * cloneData and cloneObjects copy another model's entries into this one, key by key.
 */
package com.pelsalio.ra.nms.pmwizard;

import com.pelsalio.ra.nms.model.LEChoicenet;
import com.pelsalio.ra.nms.model.LEGlobal;
import com.pelsalio.ra.nms.model.LEPortMaster;
import com.pelsalio.ra.nms.util.LEDebug;
import com.pelsalio.ra.nms.wizard.LEWizardDataModel;

import java.util.Enumeration;

public class LEPMWizardModel extends LEWizardDataModel
{
	/**
	 * Each constant is a separate lookup key; a step must use the same constant with the matching
	 * store, e.g. CONNECTED is written with set as "on" or "off", while PORTMASTER and
	 * CONNECTION_MGR are held as objects.
	 */
	public static final Integer IPADDRESS = new Integer(1);
	public static final Integer NETMASK = new Integer(2);
    public static final Integer ADMIN_PASSWORD = new Integer(3);
	public static final Integer PORTMASTER = new Integer(4);
    public static final Integer BROADCAST = new Integer(5);
    public static final Integer ROUTING = new Integer(6);
	public static final Integer BACKUP_FILE = new Integer(7);
	public static final Integer BACKUP_DIR = new Integer(8);
    public static final Integer MODEL_TYPE = new Integer(9);
    public static final Integer STATUS_MANAGER = new Integer(10);
    public static final Integer CONNECTED = new Integer(11);
	public static final Integer COMMANDS = new Integer(12);
    public static final Integer WIZARD_LEVEL = new Integer(13);
    public static final Integer GATEWAY = new Integer(14);
    public static final Integer MAC_ADDRESS = new Integer(15);
    public static final Integer COMOS_VERSION = new Integer(16);
	public static final Integer RESOURCE_BUNDLE = new Integer(17);
	public static final Integer USER_NAME = new Integer(18);
	public static final Integer USER_PASSWORD = new Integer(19);
	public static final Integer IDLE_TIMEOUT = new Integer(20);
	public static final Integer TIMEOUT_SIZE = new Integer(21);
	public static final Integer HIGHWATER = new Integer(22);
	public static final Integer TEMPLATE_KEYS = new Integer(23);
	public static final Integer USE_TEMPLATE = new Integer(24);
	public static final Integer DEST_ADDRESS = new Integer(25); 
	public static final Integer DEST_NETMASK = new Integer(26);
	public static final Integer CONNECTION_MGR = new Integer(27);
	public static final Integer AM_MGR = new Integer(28);
	public static final Integer AM_ROUTER = new Integer(29);
	public static final Integer ANOTHER = new Integer(30);
    public static final Integer CHAP = new Integer(31);
    public static final Integer MULTILINK = new Integer(32);
    public static final Integer OSPF = new Integer(33);
    public static final Integer OSPF_COST = new Integer(34);
    public static final Integer OSPF_DEADTIME = new Integer(35);
    public static final Integer OSPF_HELLO = new Integer(36);
    public static final Integer OSPF_INTERFACE = new Integer(37);
    public static final Integer SAVE_PM = new Integer(38);
    public static final Integer SAVE_FILE = new Integer(39);
    public static final Integer CHOICENET_SERVER = new Integer(40);
    public static final Integer CHOICENET_SERVER2 = new Integer(41);
    public static final Integer CHOICENET_SECRET = new Integer(42);
    public static final Integer SYSTEM_NAME = new Integer(43);
    public static final Integer NAMESERVER = new Integer(44);
    public static final Integer NAMESERVICE = new Integer(45);

	public static final String ADVANCED = "Advanced";
	public static final String BASIC = "Basic";

	private LEGlobal m_global;

	/**
	 * Keys not seeded here, such as IPADDRESS or ADMIN_PASSWORD, start with no value until a
	 * wizard page sets them.
	 */
	public LEPMWizardModel()
	{
		set (WIZARD_LEVEL, BASIC);
        set (GATEWAY, "");
        set (BROADCAST, "high");
        set (USE_TEMPLATE, "off");
        set (CHAP, "off");
        set (DEST_ADDRESS, "");
        set (DEST_NETMASK, "255.255.255.0");
        set (OSPF, "off");
	}

	/**
	 * Returns false only when no port master is stored; otherwise it returns true after storing
	 * whatever the device reports, even if that value is null.
	 */
	public boolean getModelInfo()
	{
	    if (getObject(PORTMASTER) == null)
			return false;

		LEPortMaster pm = (LEPortMaster)getObject(PORTMASTER);
		String hardwareType = pm.getHardwareType();
		set(MODEL_TYPE, hardwareType);
		String comosVersion = pm.getSoftwareVersion();
		set(COMOS_VERSION, comosVersion);
		return true;
	}

    /**
     * Copies string values only; keys present here but missing from the source keep their values,
     * and shared keys are overwritten. A null key enumeration copies nothing.
     */
    public void cloneData(LEWizardDataModel model)
    {
        Enumeration keys = model.getDataKeys();
        if (keys == null)
            return;
        while (keys.hasMoreElements())
        {
            // Every source key must be an Integer, or this cast throws ClassCastException.
            Integer key = (Integer)keys.nextElement();
            set(key, model.get(key));
        }
    }

	/**
	 * Same copy as cloneData but for stored objects, so the port master and connection manager can
	 * be carried into another model.
	 */
	public void cloneObjects(LEWizardDataModel model)
	{
		Enumeration keys = model.getObjectKeys();
		if (keys == null)
			return;
		while (keys.hasMoreElements())
		{
			Integer key = (Integer)keys.nextElement();
			putObject(key, model.getObject(key));
		}
	}

    /**
     * Returns false only when the lookup or a cast throws; when the device has no such object it
     * still returns true and leaves the three CHOICENET keys unchanged.
     */
    boolean getChoiceNet(LEPortMaster pm)
    {
        try
        {
            LEChoicenet choiceConfig = (LEChoicenet)pm.get("1507328");
            if (choiceConfig != null)
            {
                set(CHOICENET_SERVER, (String)choiceConfig.get("208"));
                set(CHOICENET_SERVER2, (String)choiceConfig.get("209"));
                set(CHOICENET_SECRET, (String)choiceConfig.get("choicenet-secret"));
            }
        }
        catch (Exception ex)
        {
		    LEDebug.getLog().logln(20, ex);
            return false;
        }

        return true;
    }
}
