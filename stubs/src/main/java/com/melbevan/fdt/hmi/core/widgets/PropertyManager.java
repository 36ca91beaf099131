/* Stand-in for the HMI's property manager: a plain replacement over Java system properties, not the real platform class. */
package com.melbevan.fdt.hmi.core.widgets;

public final class PropertyManager {

	private PropertyManager() {
	}

	public static int getIntProperty(String name, int defaultValue) {
		return Integer.getInteger(name, defaultValue);
	}

	public static boolean getBooleanProperty(String name, boolean defaultValue) {
		String value = System.getProperty(name);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}
}
