/* Stand-in for the platform's version command: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.system.command;

import com.melbevan.otx.command.Command;
import com.melbevan.stubs.SimulatedVehicle;

public class RequestVersionNumber implements Command<String> {

	@Override
	public String execute() {
		return SimulatedVehicle.softwareVersion;
	}
}
