/* Stand-in for the DSP PID read result: a plain replacement, not the real platform class. */
package com.melbevan.dsp.domain.vehicle.module.data;

import com.melbevan.dsp.domain.vehicle.comms.uds.NegativeResponseCode;

public class DSPReadPIDData {

	private final int moduleAddr;
	private final byte[] rawByte;
	private final String convertedValue;
	private final NegativeResponseCode nrc;

	public DSPReadPIDData(int moduleAddr, byte[] rawByte, String convertedValue, NegativeResponseCode nrc) {
		this.moduleAddr = moduleAddr;
		this.rawByte = rawByte;
		this.convertedValue = convertedValue;
		this.nrc = nrc;
	}

	public int getModuleAddr() {
		return moduleAddr;
	}

	public byte[] getRawByte() {
		return rawByte;
	}

	/** The converted value as text, null after a negative response. */
	public String getConvertedValue() {
		return convertedValue;
	}

	/** The negative response, null after a positive one. */
	public NegativeResponseCode getNRC() {
		return nrc;
	}
}
