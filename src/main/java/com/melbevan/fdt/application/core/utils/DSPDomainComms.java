/*
 * Sends diagnostic request messages over the HS network of a J2534 vehicle connection and collects
 * replies until an expected count or a timeout is reached. A map of addresses decides which
 * message filters start: a non-OBD request loads a two-entry set only into an empty map, an OBD
 * request loads the full set, and startMessageFilters starts a filter for every key then in the
 * map. Both services are looked up once in the constructor.
 */
package com.melbevan.fdt.application.core.utils;

import com.melbevan.dsp.domain.utilities.helpers.ServiceHelper;
import com.melbevan.dsp.domain.vehicle.comms.VehicleComms;
import com.melbevan.dsp.domain.vehicle.comms.api.VehicleMessage;
import com.melbevan.dsp.domain.vehicle.comms.api.VehicleNetwork;
import com.melbevan.dsp.domain.vehicle.comms.exceptions.VehicleCommsException;
import com.melbevan.dsp.domain.vehicle.comms.j2534impl.J2534VehicleComms;
import com.melbevan.dsp.domain.vehicle.comms.uds.NegativeResponseCode;
import com.melbevan.etis.runtime.vci.j2534.api.device.DeviceConnection;
import com.melbevan.otx.command.exception.FdrsRuntimeException;
import com.melbevan.otx.command.invoker.CommandInvoker;
import com.melbevan.otx.services.deviceconnection.VehicleConnection;
import com.melbevan.otx.services.deviceconnection.command.GetVehicleConnection;
import com.melbevan.otx.services.deviceconnection.exception.VehicleConnectionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DSPDomainComms {

	private final VehicleComms vehicleCommunication;
	private final CommandInvoker commandInvoker;
	private static final Logger LOG = LoggerFactory.getLogger(DSPDomainComms.class);
	/**
	 * Keys are the addresses passed to startMessageFilter; the acronym values are never read by
	 * the shown code. Whether the map is filled also records whether filters were set up for the
	 * current connection.
	 */
	private final Map<Integer, String> functionalModules = new HashMap<>();

	public DSPDomainComms() {

		commandInvoker = ServiceHelper.getService(CommandInvoker.class);
		vehicleCommunication = ServiceHelper.getService(J2534VehicleComms.class);
	}

	private void initializedataOBD() {

		// Runs until the OBD set is loaded, also after a PCM-only request, so its filters start once
		// per connection; connect and disconnect clear the map to allow setup again.
		if (!functionalModules.containsKey(0x07E1)) {

			// After a PCM-only setup this puts FUNC and PCM again, and startMessageFilters then
			// starts filters for all nine keys, including the two already started.
			functionalModules.put(0x07D7, "FUNC");
			functionalModules.put(0x07E0, "PCM");
			functionalModules.put(0x07E1, "TCM");
			functionalModules.put(0x07E2, "SOBDM");
			functionalModules.put(0x07E3, "SOBDMD");
			functionalModules.put(0x07E4, "BECM");
			functionalModules.put(0x07E5, "AFCM");
			functionalModules.put(0x07E6, "SOBDMC");
			functionalModules.put(0x07E7, "SOBDMB");

			// A failed filter setup is only logged; the map stays filled, so setup is not retried
			// until connect or disconnect clears it.
			try {
				startMessageFilters();
			} catch (VehicleCommsException e) {
				LOG.error("Could not configure Message Filter");
			}
		}
	}

	/**
	 * Does nothing once any setup has filled the map on this connection.
	 */
	private void initializedataPCM() {
		if (functionalModules.isEmpty()) {
			functionalModules.put(0x07D7, "FUNC");
			functionalModules.put(0x07E0, "PCM");
			try {
				startMessageFilters();
			} catch (VehicleCommsException e) {
				LOG.error("Could not configure Message Filter");
			}
		}
	}

	public void connect() throws VehicleCommsException {
		// Cleared before connecting, so the first request afterwards sets filters up again, even
		// if this connect fails.
		functionalModules.clear();
		try {
			VehicleConnection vehicleConnection = commandInvoker.invoke(new GetVehicleConnection(DeviceConnection.class, false));
			vehicleCommunication.connect(vehicleConnection, VehicleNetwork.HS);
		} catch (VehicleConnectionException | FdrsRuntimeException ex) {
			LOG.error("Failed to connect", ex);
			// Connection lookup errors are wrapped so callers deal only with
			// VehicleCommsException.
			throw new VehicleCommsException("Failed to connect", ex);
		}
	}

	public void disconnect() {
		try {
			vehicleCommunication.disconnect();
			// Cleared after a successful disconnect, so filters are set up again on the next
			// request.
			functionalModules.clear();
		} catch (VehicleCommsException e) {
			LOG.error("Fail to disconnect device");
		}
	}

	public List<VehicleMessage> sendDSPRequest(List<VehicleMessage> request, int expected, boolean isObd, int timeout, boolean excludePendingMessages)
			throws VehicleCommsException {

		List<VehicleMessage> response = new ArrayList<>();
		if (isObd) {
			initializedataOBD();
		}else{
			initializedataPCM();
		}
		vehicleCommunication.writeMessages(request);
		long start = System.currentTimeMillis();
		// Stops at the expected count or when timeout in milliseconds passes; each read waits up
		// to 100 ms for at most 20 messages, so the loop can run up to about 100 ms past timeout.
		while ((response.size() < expected) && ((System.currentTimeMillis() - start) < timeout)) {
			int readTimeout = 100;
			int max = 20;
			List<VehicleMessage> reply = vehicleCommunication.readMessages(VehicleNetwork.HS, readTimeout, max);
			for (VehicleMessage vehicleMessage : reply) {
				// Messages whose data string has 12 or fewer characters are dropped, as are
				// pending replies when excludePendingMessages is set. A whole batch is added at
				// once, so more than expected can be returned: expected 1 with three qualifying
				// messages in one read gives 3.
				if (vehicleMessage.getDataAsString().length() > 12 && filterOutPendingResponse(excludePendingMessages, vehicleMessage)) {
					response.add(vehicleMessage);
				}
			}

		}
		return response;
	}

	/**
	 * Returns true to keep the message; it is false only when exclusion is on and the negative
	 * response code is response pending.
	 */
	private boolean filterOutPendingResponse(boolean excludePendingResponse, VehicleMessage message) {
		boolean ok = true;
		if (excludePendingResponse) {
			NegativeResponseCode negativeResponseCode = message.getNegativeResponseCode();
			if (negativeResponseCode.equals(NegativeResponseCode.requestCorrectlyReceivedResponsePending)) {
				ok = false;
			}
		}
		return ok;
	}

	private void startMessageFilters() throws VehicleCommsException {
		// Copies the keys, then starts one filter per key; an exception on one key skips the
		// remaining keys and propagates.
		Integer[] functionalAddresses = functionalModules.keySet().toArray(new Integer[functionalModules.size()]);
		for (int functionalAddress : functionalAddresses) {
			vehicleCommunication.startMessageFilter(VehicleNetwork.HS, functionalAddress);
		}
	}
}
