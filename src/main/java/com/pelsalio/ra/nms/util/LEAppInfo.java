package com.pelsalio.ra.nms.util;

import java.io.File;
import java.util.Hashtable;

/**
 * What the application is (name, version, command line flags) and where its files go: the user
 * app dir is a folder named after the application under the user's home.
 */
public class LEAppInfo
{
	private static Hashtable s_flags = new Hashtable();
	private static String s_appName = "";
	private static String s_appVersion = "";
	private static boolean s_isApplet = false;

	public static void setFlag(String flag, String value)
	{
		s_flags.put(flag, value);
	}

	/**
	 * Reads "-flag value" pairs; a flag with no value following it is stored as "".
	 */
	public static void setFlags(String[] args)
	{
		for (int i = 0; i < args.length; i++)
		{
			if (!args[i].startsWith("-"))
				continue;
			if (i + 1 < args.length && !args[i + 1].startsWith("-"))
				setFlag(args[i], args[++i]);
			else
				setFlag(args[i], "");
		}
	}

	public static String getFlag(String flag)
	{
		return (String)s_flags.get(flag);
	}

	public static void setAppName(String name)
	{
		s_appName = name;
	}

	public static void setAppVersion(String version)
	{
		s_appVersion = version;
	}

	public static void setIsApplet(boolean isApplet)
	{
		s_isApplet = isApplet;
	}

	public static String getAppTitle()
	{
		return s_appName + " " + s_appVersion;
	}

	/**
	 * The application's folder under the user's home, created when it does not exist.
	 */
	public static String getUserAppDir()
	{
		File dir = new File(System.getProperty("user.home"), s_appName);
		dir.mkdirs();
		return dir.getPath();
	}

	public static String getUserAppDirPath(String name)
	{
		return createFullPath(getUserAppDir(), name);
	}

	public static String getUserDirPath(String name)
	{
		return createFullPath(System.getProperty("user.home"), name);
	}

	public static String createFullPath(String dir, String file)
	{
		if (dir == null || dir.equals("") || dir.endsWith(File.separator))
			return (dir == null ? "" : dir) + file;
		return dir + File.separator + file;
	}

	public static boolean isUnix()
	{
		return File.separatorChar == '/';
	}
}
