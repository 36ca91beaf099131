/* Stand-in for the master module list service: a plain replacement so that the application core builds and runs, not the real platform class. */
package com.melbevan.otx.services.masterlists.mml;

public class MmlServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public MmlServiceException(String message) {
		super(message);
	}
}
