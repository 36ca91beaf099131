/* Stand-in for the vehicle interface device (J2534): a plain replacement so that the application core builds and runs, not the real platform class. */
package com.melbevan.etis.runtime.vci.j2534.api;

public class J2534Exception extends Exception {

	private static final long serialVersionUID = 1L;

	public J2534Exception(String message) {
		super(message);
	}
}
