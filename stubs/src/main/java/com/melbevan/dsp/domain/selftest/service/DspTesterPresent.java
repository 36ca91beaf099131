/* Stand-in for the DSP tester present service: a plain replacement that records what it sends, not the real platform class. */
package com.melbevan.dsp.domain.selftest.service;

import com.melbevan.dsp.domain.vehicle.comms.VehicleComms;
import com.melbevan.dsp.domain.vehicle.comms.api.VehicleNetwork;
import com.melbevan.stubs.SimulatedVehicle;

public class DspTesterPresent {

	private static final DspTesterPresent INSTANCE = new DspTesterPresent();

	public static DspTesterPresent getInstance(VehicleComms comms) {
		return INSTANCE;
	}

	public void startTesterPresent(int address, VehicleNetwork network, int intervalSeconds) {
		SimulatedVehicle.shown.add(String.format("tester present: %X on %s every %d s", address, network, intervalSeconds));
	}
}
