/* Stand-in for the vehicle interface's networks: a plain replacement so that the application core builds and runs, not the real platform type. */
package com.melbevan.dsp.domain.vehicle.comms.api;

public enum VehicleNetwork {
	HS
}
