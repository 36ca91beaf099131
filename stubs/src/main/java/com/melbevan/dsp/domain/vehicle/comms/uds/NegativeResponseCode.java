/* Stand-in for the vehicle interface's UDS negative response codes: a plain replacement, not the real platform type. */
package com.melbevan.dsp.domain.vehicle.comms.uds;

public enum NegativeResponseCode {
	positiveResponse(0x00),
	noResponseFromSubnetComponent(0x25),
	requestOutOfRange(0x31),
	securityAccessDenied(0x33),
	invalidKey(0x35),
	requestCorrectlyReceivedResponsePending(0x78),
	serviceNotSupportedInActiveSession(0x7F),
	vehicleManufacturerSpecificConditionsNotCorrect(0xF0);

	private final int code;

	NegativeResponseCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** The member with that code, or null for a code this list lacks. */
	public static NegativeResponseCode fromCode(int code) {
		for (NegativeResponseCode nrc : values()) {
			if (nrc.code == code) {
				return nrc;
			}
		}
		return null;
	}
}
