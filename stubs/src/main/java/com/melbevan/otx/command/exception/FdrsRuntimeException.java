/* Stand-in for the command framework: a plain replacement so that the application core builds and runs, not the real platform class. */
package com.melbevan.otx.command.exception;

public class FdrsRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FdrsRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
