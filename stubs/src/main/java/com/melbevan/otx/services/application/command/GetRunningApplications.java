/* Stand-in for the platform's running applications command: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.application.command;

import com.melbevan.otx.command.Command;
import com.melbevan.otx.services.application.model.Application;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.ArrayList;
import java.util.List;

public class GetRunningApplications implements Command<List<Application>> {

	@Override
	public List<Application> execute() {
		List<Application> running = new ArrayList<Application>();
		if (SimulatedVehicle.application != null) {
			running.add(SimulatedVehicle.application);
		}
		return running;
	}
}
