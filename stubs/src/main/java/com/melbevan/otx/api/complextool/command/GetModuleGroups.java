/* Stand-in for the complex tool framework's module group command: a plain replacement, not the real platform class. */
package com.melbevan.otx.api.complextool.command;

import com.melbevan.otx.command.Command;
import com.melbevan.otx.services.application.model.Application;
import com.melbevan.otx.services.masterlists.mml.MmlServiceException;
import com.melbevan.otx.services.vehicle.model.System;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.ArrayList;
import java.util.List;

public class GetModuleGroups implements Command<List<System>> {

	public GetModuleGroups(Application application) {
	}

	/** The vehicle's systems from the master module list. */
	@Override
	public List<System> execute() throws MmlServiceException {
		if (!SimulatedVehicle.mmlAvailable) {
			throw new MmlServiceException("Master module list not available");
		}
		return new ArrayList<System>(SimulatedVehicle.systems);
	}
}
