/* Stand-in for the DSP self-test service: a plain replacement, not the real platform type. */
package com.melbevan.dsp.domain.vehicle.services;

import com.melbevan.dsp.domain.vehicle.comms.exceptions.VehicleCommsException;
import com.melbevan.dsp.domain.vehicle.module.data.DSPReadPIDData;

import java.util.List;

public interface SelftestService {

	/** Reads every PID of the input; the answers come from getReadPIDData. */
	void readPIDByIdentifier(ReadMultiplePIDsInput input) throws VehicleCommsException;

	List<DSPReadPIDData> getReadPIDData();

	boolean isModuleResponded(int moduleAddr, boolean functional);
}
