package com.melbevan.fdt.application.core.iocontrol;

import com.melbevan.dsp.domain.vehicle.comms.api.VehicleNetwork;

/**
 * Helpers for the DSP services.
 */
public class DSPServiceUtils {

	/**
	 * @param networkName name of a vehicle network, e.g. HS
	 * @return the vehicle network of that name, null if there is none
	 */
	public static VehicleNetwork getVehicleNetworkValue(String networkName) {
		for (VehicleNetwork network : VehicleNetwork.values()) {
			// Case-insensitive, so "hs" finds HS. A null name matches nothing and gives null.
			if (network.name().equalsIgnoreCase(networkName)) {
				return network;
			}
		}
		return null;
	}
}
