/*
 * Copies three config keys into static fields that other classes read, such as the item count
 * ItemsAction pages over. Each alter call receives the current value as its fallback, so a value
 * that does not parse leaves the field unchanged.
 */
package com.quanorio.example;

import com.quanorio.common.listener.IGlobal;

import java.util.Map;

/**
 * The example's settings from config/global.properties, loaded and reloaded by InitConstantServlet.
 */
public class ExampleGlobal extends IGlobal {
	public static String title = "";
	public static int total;
	public static double rate;

	@Override
	public void updateField(Map<String, String> configMap) {
		title = alterString(configMap, "example.title", title);
		total = alterInt(configMap, "example.total", total);
		rate = alterDouble(configMap, "example.rate", rate);
	}
}
