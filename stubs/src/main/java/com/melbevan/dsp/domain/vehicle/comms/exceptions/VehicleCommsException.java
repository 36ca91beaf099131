/* Stand-in for the vehicle interface's DSP comms: a plain replacement so that the application core builds and runs, not the real platform class. */
package com.melbevan.dsp.domain.vehicle.comms.exceptions;

public class VehicleCommsException extends Exception {

	private static final long serialVersionUID = 1L;

	public VehicleCommsException(String message) {
		super(message);
	}

	public VehicleCommsException(String message, Throwable cause) {
		super(message, cause);
	}
}
