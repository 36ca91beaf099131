/* Stand-in for the security service: a plain replacement so that the application core builds and runs, not the real platform class. */
package com.melbevan.otx.services.security.exception;

public class SecurityServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
