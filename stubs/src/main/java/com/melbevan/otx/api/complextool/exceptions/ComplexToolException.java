/* Stand-in for the complex tool framework: a plain replacement so that the application core builds and runs, not the real platform class. */
package com.melbevan.otx.api.complextool.exceptions;

public class ComplexToolException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ComplexToolException(String message) {
		super(message);
	}

	public ComplexToolException(String message, Throwable cause) {
		super(message, cause);
	}
}
