/* Stand-in for the platform's vehicle makes: a plain replacement so that the application core builds and runs, not the real platform type. */
package com.melbevan.etis.vehicle.manufacturer;

public enum VehicleManufacturer {
	OTHER, VW, JMC
}
