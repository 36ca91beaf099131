/* Stand-in for the security service's key-from-seed command: a plain replacement using the simulated ECUs' key function, not the real service. */
package com.melbevan.otx.services.security.command;

import com.melbevan.otx.command.Command;
import com.melbevan.stubs.SimulatedVehicle;

public class KeyFromSeedRequest implements Command<KeyFromSeedResponse> {

	private final String seed;

	public KeyFromSeedRequest(String vin, String moduleId, String partNumber, int securityLevel, String seed) {
		this.seed = seed;
	}

	@Override
	public KeyFromSeedResponse execute() {
		return new KeyFromSeedResponse(SimulatedVehicle.keyFromSeed(seed));
	}
}
