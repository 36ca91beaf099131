/* Stand-in for the vehicle interface's module comms: a plain replacement, not the real platform class. */
package com.melbevan.fdt.comms.exceptions;

public class NoResponseException extends FdtCommsException {

	private static final long serialVersionUID = 1L;

	public NoResponseException(String message) {
		super(message);
	}
}
