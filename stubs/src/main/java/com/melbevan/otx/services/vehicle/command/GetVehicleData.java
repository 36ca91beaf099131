/* Stand-in for the platform's vehicle data command: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.vehicle.command;

import com.melbevan.otx.command.Command;
import com.melbevan.otx.services.vehicle.VehicleData;

public class GetVehicleData implements Command<VehicleData> {

	@Override
	public VehicleData execute() {
		return new VehicleData();
	}
}
