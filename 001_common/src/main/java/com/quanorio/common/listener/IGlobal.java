/*
 * Base for configuration holders. Subclasses implement updateField to copy values from a string
 * map into fields through the alter helpers. Each helper returns the map's value when the key maps
 * to a non-empty string, and returns the current field value otherwise.
 */
package com.quanorio.common.listener;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <pre>
 * 系统配置文件实体类的接口
 * </pre>
 */
public abstract class IGlobal {
	protected static Log log = LogFactory.getLog(IGlobal.class);

	public abstract void updateField(Map<String, String> configMap);

	protected String alterString(Map<String, String> configMap, String key,
			String field) {
		if (configMap.containsKey(key) && configMap.get(key) != null
				&& !configMap.get(key).equals("")) {
			field = configMap.get(key);
		}

		return field;
	}

	protected int alterInt(Map<String, String> configMap, String key, int field) {
		if (configMap.containsKey(key) && configMap.get(key) != null
				&& !configMap.get(key).equals("")) {
			try {
				// A value that does not parse, such as "abc", is logged and the old field value is
				// kept.
				field = Integer.parseInt(configMap.get(key));
			} catch (NumberFormatException e) {
				log.error(key + " 配置不正确!");
			}
		}

		return field;
	}
	
	protected double alterDouble(Map<String, String> configMap, String key, double field) {
		if (configMap.containsKey(key) && configMap.get(key) != null
				&& !configMap.get(key).equals("")) {
			try {
				field = Double.parseDouble(configMap.get(key));
			} catch (NumberFormatException e) {
				log.error(key + " 配置不正确!");
			}
		}

		return field;
	}
	
}
