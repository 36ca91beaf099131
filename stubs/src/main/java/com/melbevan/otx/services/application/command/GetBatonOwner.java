/* Stand-in for the platform's baton owner command: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.application.command;

import com.melbevan.otx.command.Command;
import com.melbevan.otx.services.application.model.BatonOwner;
import com.melbevan.stubs.SimulatedVehicle;

public class GetBatonOwner implements Command<BatonOwner> {

	@Override
	public BatonOwner execute() {
		return new BatonOwner(SimulatedVehicle.application);
	}
}
