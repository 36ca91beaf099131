/* Stand-in for the user service's settings command: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.user.command;

import com.melbevan.otx.command.Command;
import com.melbevan.otx.services.user.config.UserSettings;
import com.melbevan.stubs.SimulatedVehicle;

public class GetUserSettings implements Command<UserSettings> {

	@Override
	public UserSettings execute() {
		return new UserSettings(SimulatedVehicle.country, SimulatedVehicle.language);
	}
}
