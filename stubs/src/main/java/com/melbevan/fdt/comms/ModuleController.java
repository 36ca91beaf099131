/* Stand-in for the vehicle interface's module controller: a plain replacement that talks to the simulated ECU, not the real platform class. */
package com.melbevan.fdt.comms;

import com.melbevan.dsp.domain.vehicle.comms.uds.NegativeResponseCode;
import com.melbevan.etis.runtime.mdx.Did;
import com.melbevan.etis.runtime.mdx.resolver.MdxResolutionException;
import com.melbevan.etis.runtime.mdx.resolver.MdxResolver;
import com.melbevan.etis.runtime.services.vehicle.comms.core.data.DidValue;
import com.melbevan.etis.runtime.services.vehicle.comms.core.transaction.KeyedDataResponse;
import com.melbevan.etis.runtime.utils.io.ByteCollection;
import com.melbevan.etis.runtime.vci.j2534.api.J2534Exception;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.comms.exceptions.NegativeResponsesException;
import com.melbevan.fdt.comms.exceptions.NoResponseException;
import com.melbevan.fdt.comms.types.SecurityLevel;
import com.melbevan.fdt.comms.types.SessionName;
import com.melbevan.otx.command.exception.FdrsRuntimeException;
import com.melbevan.otx.resource.exception.ResourceException;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModuleController {

	final int nodeAddress;
	final SimulatedVehicle.Ecu ecu;

	public ModuleController(int nodeAddress) throws FdtCommsException {
		this.nodeAddress = nodeAddress;
		ecu = SimulatedVehicle.ecus.get(nodeAddress);
		if (ecu == null) {
			String message = String.format("No module data for node %X", nodeAddress);
			throw new FdtCommsException(message, new FdrsRuntimeException(message, new ResourceException(message)));
		}
	}

	/** Answers one response per DID, from the node's response address (node + 8). */
	public List readDidByIdentifier(Integer[] dids) throws FdtCommsException {
		List<KeyedDataResponse<Did, DidValue>> responses = new ArrayList<KeyedDataResponse<Did, DidValue>>();
		for (int id : dids) {
			Did did = resolve(id);
			send(ecu.readNrc(id));
			byte[] value = ecu.values.get(id);
			responses.add(new KeyedDataResponse<Did, DidValue>(nodeAddress + 8, did,
					new DidValue(new ByteCollection(value, value.length))));
		}
		return responses;
	}

	public void requestSecurityAccess(SecurityLevel level) throws FdtCommsException {
		send(ecu.session == SessionName.DEFAULT ? ecu.securityNrc : null);
		ecu.securityLocked = false;
	}

	public DidController createDidController(int did) throws FdtCommsException {
		resolve(did);
		return new DidController(this, did);
	}

	/** A session change also locks the ECU's security again. */
	public void enterDiagnosticSession(SessionName session, boolean functional) throws FdtCommsException {
		send(ecu.sessionNrc);
		ecu.session = session;
		ecu.securityLocked = true;
	}

	Did resolve(int did) throws FdtCommsException {
		try {
			return MdxResolver.resolveDid(nodeAddress, did);
		} catch (MdxResolutionException e) {
			throw new FdtCommsException("Unable to resolve DID", e);
		}
	}

	/** Sends a request the ECU answers with nrc, or positively when nrc is null. */
	void send(NegativeResponseCode nrc) throws FdtCommsException {
		try {
			SimulatedVehicle.requireDevice();
		} catch (J2534Exception e) {
			throw new FdtCommsException("Device connection lost", e);
		}
		if (!ecu.responds) {
			throw new NoResponseException(String.format("No response from node %X", nodeAddress));
		}
		if (nrc != null) {
			throw new NegativeResponsesException("Negative response", Collections.singletonList(nrc.getCode()));
		}
	}
}
