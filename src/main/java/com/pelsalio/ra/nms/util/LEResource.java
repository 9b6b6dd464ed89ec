package com.pelsalio.ra.nms.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Loads the application's images from the classpath folder resources/images.
 */
public class LEResource
{
	private static final String IMAGE_DIR = "/resources/images/";

	/** The named image, or null when there is no such image. */
	public static Image GetImage(String name)
	{
		if (name == null)
			return null;
		URL url = LEResource.class.getResource(IMAGE_DIR + name);
		if (url == null)
			return null;
		return Toolkit.getDefaultToolkit().getImage(url);
	}
}
