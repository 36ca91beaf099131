/* Stand-in for the vehicle interface's module comms: a plain replacement so that the application core builds and runs, not the real platform class. */
package com.melbevan.fdt.comms.exceptions;

public class FdtCommsException extends Exception {

	private static final long serialVersionUID = 1L;

	public FdtCommsException(String message) {
		super(message);
	}

	public FdtCommsException(String message, Throwable cause) {
		super(message, cause);
	}
}
