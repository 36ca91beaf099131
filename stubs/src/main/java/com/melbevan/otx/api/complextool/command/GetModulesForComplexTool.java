/* Stand-in for the complex tool framework's module command: a plain replacement, not the real platform class. */
package com.melbevan.otx.api.complextool.command;

import com.melbevan.otx.command.Command;
import com.melbevan.otx.services.application.model.Application;
import com.melbevan.otx.services.masterlists.mml.MmlServiceException;
import com.melbevan.otx.services.vehicle.model.Module;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.ArrayList;
import java.util.List;

public class GetModulesForComplexTool implements Command<List<Module>> {

	public GetModulesForComplexTool(Application application) {
	}

	/** The vehicle's modules from the master module list. */
	@Override
	public List<Module> execute() throws MmlServiceException {
		if (!SimulatedVehicle.mmlAvailable) {
			throw new MmlServiceException("Master module list not available");
		}
		return new ArrayList<Module>(SimulatedVehicle.modules);
	}
}
