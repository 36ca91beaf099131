/* Stand-in for the HMI's current vehicle: a plain replacement read from the simulated vehicle, not the real platform class. */
package com.melbevan.fdt.hmi.core.vehicle;

import com.melbevan.stubs.SimulatedVehicle;

public class GetCurrentVehicle {

	public static GetCurrentVehicle getCurrentVehicle() {
		return new GetCurrentVehicle();
	}

	public Vehicle getVehicle() {
		return new Vehicle();
	}

	public static class Vehicle {

		public Vin getVin() {
			return new Vin();
		}
	}

	public static class Vin {

		public String getVin() {
			return SimulatedVehicle.vin;
		}
	}
}
