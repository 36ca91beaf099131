/* Stand-in for the resource loader: a plain replacement so that the application core builds and runs, not the real platform class. */
package com.melbevan.otx.resource.exception;

public class ResourceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResourceException(String message) {
		super(message);
	}
}
