/* Stand-in for the user service's command: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.user.command;

import com.melbevan.otx.command.Command;
import com.melbevan.otx.services.user.ViewUserData;
import com.melbevan.stubs.SimulatedVehicle;

public class GetUser implements Command<ViewUserData> {

	@Override
	public ViewUserData execute() {
		return new ViewUserData(SimulatedVehicle.userId);
	}
}
