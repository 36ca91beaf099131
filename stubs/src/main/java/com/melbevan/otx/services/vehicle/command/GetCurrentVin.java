/* Stand-in for the platform's current VIN command: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.vehicle.command;

import com.melbevan.otx.command.Command;
import com.melbevan.stubs.SimulatedVehicle;

public class GetCurrentVin implements Command<String> {

	@Override
	public String execute() {
		return SimulatedVehicle.vin;
	}
}
