package com.pelsalio.ra.nms.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The application's settings, kept in a properties file in the user app dir.
 */
public class LEProperties
{
	private static final String FILE_NAME = "settings.properties";

	private static Properties Load()
	{
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(LEAppInfo.getUserAppDirPath(FILE_NAME)))
		{
			props.load(in);
		}
		catch (IOException e)
		{
			// no settings saved yet
		}
		return props;
	}

	/** The value of the key, or null when it is not set. */
	public static String GetProperty(String key)
	{
		return Load().getProperty(key);
	}

	public static void SetProperty(String key, String value) throws IOException
	{
		Properties props = Load();
		props.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(LEAppInfo.getUserAppDirPath(FILE_NAME)))
		{
			props.store(out, LEAppInfo.getAppTitle());
		}
	}
}
