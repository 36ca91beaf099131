/* Stand-in for the platform's vehicle connection command: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.deviceconnection.command;

import com.melbevan.otx.command.Command;
import com.melbevan.otx.services.deviceconnection.VehicleConnection;
import com.melbevan.otx.services.deviceconnection.exception.VehicleConnectionException;
import com.melbevan.stubs.SimulatedVehicle;

public class GetVehicleConnection implements Command<VehicleConnection> {

	public GetVehicleConnection(Class<?> deviceType, boolean showDialog) {
	}

	@Override
	public VehicleConnection execute() {
		if (!SimulatedVehicle.deviceConnected) {
			throw new VehicleConnectionException("Unable to obtain device connection");
		}
		return new VehicleConnection();
	}
}
