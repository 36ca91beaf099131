/* Stand-in for the device connection service: a plain replacement so that the application core builds and runs, not the real platform class. */
package com.melbevan.otx.services.deviceconnection.exception;

public class VehicleConnectionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public VehicleConnectionException(String message) {
		super(message);
	}
}
