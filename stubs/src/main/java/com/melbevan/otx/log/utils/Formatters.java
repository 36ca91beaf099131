/* Stand-in for the platform's log formatters: a plain replacement, not the real platform class. */
package com.melbevan.otx.log.utils;

public final class Formatters {

	private Formatters() {
	}

	public static String hex4uc(int value) {
		return String.format("%04X", value);
	}
}
