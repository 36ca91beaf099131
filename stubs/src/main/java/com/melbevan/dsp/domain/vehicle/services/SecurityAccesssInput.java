/* Stand-in for the DSP security access input: a plain replacement, not the real platform class. */
package com.melbevan.dsp.domain.vehicle.services;

import com.melbevan.dsp.domain.vehicle.comms.api.VehicleNetwork;

public class SecurityAccesssInput {

	private final int moduleId;
	private final int subFunction;
	private final String key;

	/** A seed request (odd sub-function). */
	public SecurityAccesssInput(int moduleId, VehicleNetwork network, boolean functional, int subFunction) {
		this(moduleId, network, functional, subFunction, null);
	}

	/** A send-key request (even sub-function) with the key as hex. */
	public SecurityAccesssInput(int moduleId, VehicleNetwork network, boolean functional, int subFunction, String key) {
		this.moduleId = moduleId;
		this.subFunction = subFunction;
		this.key = key;
	}

	public int getModuleId() {
		return moduleId;
	}

	public int getSubFunction() {
		return subFunction;
	}

	public String getKey() {
		return key;
	}
}
