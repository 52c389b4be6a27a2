/*
 * getString looks a key up in config/global.properties on the classpath, and getStringMap loads
 * any named properties file into a new map.
 */
package com.quanorio.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads classpath properties files afresh on every call, so an edited file is seen at once.
 */
public class PropertyManager {

	private static final String GLOBAL = "config/global";

	public static Map<String, String> getStringMap(String baseName) {
		Map<String, String> map = new HashMap<String, String>();
		Properties props = new Properties();
		InputStream in = PropertyManager.class.getClassLoader().getResourceAsStream(baseName + ".properties");
		// A missing file gives an empty map, so getString returns null rather than failing.
		if (in == null) {
			return map;
		}
		// A read failure is rethrown unchecked, so callers need no throws clause.
		try {
			props.load(in);
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		for (String key : props.stringPropertyNames()) {
			map.put(key, props.getProperty(key));
		}
		return map;
	}

	public static String getString(String key) {
		// The whole file is loaded again for each key looked up.
		return getStringMap(GLOBAL).get(key);
	}
}
