/* Stand-in for the vehicle interface's data responses: a plain replacement so that the application core builds and runs, not the real platform class. */
package com.melbevan.etis.runtime.services.vehicle.comms.core.exception;

public class NoSuchDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoSuchDataException(String message) {
		super(message);
	}
}
