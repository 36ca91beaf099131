/* Stand-in for the platform's current vehicle data: a plain replacement read from the simulated vehicle, not the real platform class. */
package com.melbevan.otx.services.vehicle;

import com.melbevan.etis.vehicle.manufacturer.VehicleManufacturer;
import com.melbevan.stubs.SimulatedVehicle;

public class VehicleData {

	public VehicleManufacturer getVehicleManufacturer() {
		return SimulatedVehicle.manufacturer;
	}

	public boolean isMEBVehicle() {
		return SimulatedVehicle.meb;
	}

	/** The name of the network the node is on, null for an unknown node. */
	public String getNodeNetwork(int nodeAddress) {
		SimulatedVehicle.Ecu ecu = SimulatedVehicle.ecus.get(nodeAddress);
		return ecu == null ? null : ecu.network;
	}
}
