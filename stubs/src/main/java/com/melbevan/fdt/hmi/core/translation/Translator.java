/* Stand-in for the HMI's translator: a plain replacement that reads the project's messages.properties, not the real platform class. */
package com.melbevan.fdt.hmi.core.translation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Translator {

	private static final Properties MESSAGES = new Properties();

	static {
		try (InputStream in = Translator.class.getResourceAsStream("/messages.properties")) {
			if (in != null) {
				MESSAGES.load(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Unable to read messages.properties", e);
		}
	}

	private Translator() {
	}

	/** The English text of the key, or the key itself when it has none. */
	public static String getMessage(String key) {
		return MESSAGES.getProperty(key, key);
	}
}
