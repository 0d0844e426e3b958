/*
 * Stand-in for com.hisunsray.commons.res.Config, a configuration reader that no registry serves.
 * It reads config.properties from the classpath (EmailUtil asks it for the mail server and sender).
 */
package com.hisunsray.commons.res;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取classpath中的config.properties.
 */
public class Config {
	private static final Properties PROPERTIES = new Properties();

	static {
		InputStream in = Config.class.getClassLoader().getResourceAsStream("config.properties");
		if (in != null) {
			try {
				PROPERTIES.load(in);
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException("config.properties cannot be read", e);
			}
		}
	}

	public static String getProperty(String key) {
		return PROPERTIES.getProperty(key);
	}
}
