/* Stand-in for the DSP multiple PID read input: a plain replacement, not the real platform class. */
package com.melbevan.dsp.domain.vehicle.services;

import com.melbevan.dsp.domain.vehicle.comms.api.VehicleNetwork;
import com.melbevan.service.vehicle.topology.node.SpecificationCategory;

import java.util.ArrayList;
import java.util.List;

public class ReadMultiplePIDsInput {

	private final List<ReadPIDInput> allModuleData = new ArrayList<ReadPIDInput>();

	public ReadMultiplePIDsInput(boolean functional) {
	}

	public void addReadPIDInputData(VehicleNetwork network, SpecificationCategory spec, int moduleAddr, int pid) {
		allModuleData.add(new ReadPIDInput(spec, moduleAddr, pid));
	}

	public List<ReadPIDInput> getAllModuleData() {
		return allModuleData;
	}
}
