/* Stand-in for the DSP diagnostic session command: a plain replacement that changes the simulated ECUs' session, not the real platform class. */
package com.melbevan.dsp.domain.vehicle.services;

import com.melbevan.dsp.domain.vehicle.comms.exceptions.VehicleCommsException;
import com.melbevan.fdt.comms.types.SessionName;
import com.melbevan.otx.command.Command;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.LinkedHashMap;
import java.util.Map;

public class DiagSessionCommand implements Command<Void> {

	private static final int FUNCTIONAL_ADDRESS = 0x7DF;
	private final Map<Integer, DiagSessionInput.Session> requests = new LinkedHashMap<Integer, DiagSessionInput.Session>();

	public void addModuleForSessionRequest(int moduleId, DiagSessionInput.Session session) throws VehicleCommsException {
		requests.put(moduleId, session);
	}

	/** Each addressed ECU (all of them for 0x7DF) that answers and accepts the change enters the session. */
	@Override
	public Void execute() {
		for (Map.Entry<Integer, DiagSessionInput.Session> request : requests.entrySet()) {
			for (Map.Entry<Integer, SimulatedVehicle.Ecu> ecu : SimulatedVehicle.ecus.entrySet()) {
				if ((request.getKey() == FUNCTIONAL_ADDRESS || request.getKey().equals(ecu.getKey()))
						&& ecu.getValue().responds && ecu.getValue().sessionNrc == null) {
					ecu.getValue().session = SessionName.valueOf(request.getValue().name());
					ecu.getValue().securityLocked = true;
				}
			}
		}
		return null;
	}
}
