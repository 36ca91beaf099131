/* Stand-in for the vehicle interface's DSP comms: a plain replacement, not the real platform class. */
package com.melbevan.dsp.domain.vehicle.comms.exceptions;

import com.melbevan.dsp.domain.vehicle.comms.uds.NegativeResponseCode;

public class NegativeResponseException extends VehicleCommsException {

	private static final long serialVersionUID = 1L;

	public NegativeResponseException(String message, NegativeResponseCode code) {
		super(message + " " + code);
	}
}
