/* Stand-in for the DSP self-test service: a plain replacement that asks the simulated ECUs, not the real platform class. */
package com.melbevan.dsp.domain.selftest.service;

import com.melbevan.dsp.domain.vehicle.comms.VehicleComms;
import com.melbevan.dsp.domain.vehicle.comms.exceptions.NegativeResponseException;
import com.melbevan.dsp.domain.vehicle.comms.exceptions.VehicleCommsException;
import com.melbevan.dsp.domain.vehicle.comms.uds.NegativeResponseCode;
import com.melbevan.dsp.domain.vehicle.module.data.DSPReadPIDData;
import com.melbevan.dsp.domain.vehicle.services.ReadMultiplePIDsInput;
import com.melbevan.dsp.domain.vehicle.services.ReadPIDInput;
import com.melbevan.dsp.domain.vehicle.services.SecurityAccesssInput;
import com.melbevan.dsp.domain.vehicle.services.SelftestService;
import com.melbevan.etis.runtime.mdx.Did;
import com.melbevan.etis.runtime.vci.j2534.api.J2534Exception;
import com.melbevan.fdt.comms.types.SessionName;
import com.melbevan.stubs.SimulatedVehicle;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RetrieveDTCService implements SelftestService {

	private static final RetrieveDTCService SINGLETON = new RetrieveDTCService();
	private final List<DSPReadPIDData> readPIDData = Collections.synchronizedList(new ArrayList<DSPReadPIDData>());
	private final Set<Integer> respondedModuleNodes = new HashSet<Integer>();

	public static RetrieveDTCService getSingleton(VehicleComms comms) {
		return SINGLETON;
	}

	/** Converted value = raw unsigned value x the DID's scale; a negative answer has no value. */
	@Override
	public void readPIDByIdentifier(ReadMultiplePIDsInput input) throws VehicleCommsException {
		readPIDData.clear();
		respondedModuleNodes.clear();
		requireDevice();
		for (ReadPIDInput pid : input.getAllModuleData()) {
			SimulatedVehicle.Ecu ecu = SimulatedVehicle.ecus.get(pid.getModuleAddr());
			if (ecu != null && ecu.responds) {
				respondedModuleNodes.add(pid.getModuleAddr());
				NegativeResponseCode nrc = ecu.readNrc(pid.getPid());
				byte[] raw = nrc == null ? ecu.values.get(pid.getPid()) : new byte[0];
				Did did = ecu.mdx.get(pid.getPid());
				String converted = nrc == null && did != null
						? String.valueOf(new BigInteger(1, raw).doubleValue() * did.getScale()) : null;
				readPIDData.add(new DSPReadPIDData(pid.getModuleAddr(), raw, converted, nrc));
			}
		}
	}

	@Override
	public List<DSPReadPIDData> getReadPIDData() {
		return readPIDData;
	}

	@Override
	public boolean isModuleResponded(int moduleAddr, boolean functional) {
		return respondedModuleNodes.contains(moduleAddr);
	}

	public Set<Integer> getRespondedModuleNodes() {
		return respondedModuleNodes;
	}

	/**
	 * A seed request answers the seed as hex (zeros when unlocked), a send-key request unlocks the ECU with the
	 * right key; null when the ECU does not answer.
	 */
	public String requestSecurityAccess(SecurityAccesssInput input) throws VehicleCommsException {
		requireDevice();
		SimulatedVehicle.Ecu ecu = SimulatedVehicle.ecus.get(input.getModuleId());
		if (ecu == null || !ecu.responds) {
			return null;
		}
		if (ecu.session == SessionName.DEFAULT && ecu.securityNrc != null) {
			throw new NegativeResponseException("Security access refused", ecu.securityNrc);
		}
		String seed = SimulatedVehicle.hex(ecu.seed);
		if (input.getSubFunction() % 2 == 1) {
			return ecu.securityLocked ? seed : SimulatedVehicle.hex(new byte[ecu.seed.length]);
		}
		if (!SimulatedVehicle.keyFromSeed(seed).equals(input.getKey())) {
			throw new NegativeResponseException("Security key refused", NegativeResponseCode.invalidKey);
		}
		ecu.securityLocked = false;
		return "";
	}

	/** Fails with a VehicleCommsException caused by the J2534Exception when the device is lost. */
	public static void requireDevice() throws VehicleCommsException {
		try {
			SimulatedVehicle.requireDevice();
		} catch (J2534Exception e) {
			throw new VehicleCommsException("Device connection lost", e);
		}
	}
}
