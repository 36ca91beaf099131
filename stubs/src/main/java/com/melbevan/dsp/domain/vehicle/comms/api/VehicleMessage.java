/* Stand-in for the vehicle interface's raw message: a plain replacement, not the real platform class. */
package com.melbevan.dsp.domain.vehicle.comms.api;

import com.melbevan.dsp.domain.vehicle.comms.uds.NegativeResponseCode;
import com.melbevan.stubs.SimulatedVehicle;

public class VehicleMessage {

	private final int address;
	private final byte[] data;

	public VehicleMessage(int address, byte[] data) {
		this.address = address;
		this.data = data.clone();
	}

	public int getAddress() {
		return address;
	}

	public byte[] getData() {
		return data.clone();
	}

	/** The address as 8 hex digits, then the data, e.g. 000007E8410C1F40. */
	public String getDataAsString() {
		return String.format("%08X", address) + SimulatedVehicle.hex(data);
	}

	/** The code of a negative response (7F service code), positiveResponse for any other message. */
	public NegativeResponseCode getNegativeResponseCode() {
		if (data.length >= 3 && data[0] == 0x7F) {
			return NegativeResponseCode.fromCode(data[2] & 0xFF);
		}
		return NegativeResponseCode.positiveResponse;
	}
}
