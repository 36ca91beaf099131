/* Stand-in for the vehicle interface's J2534 comms: a plain replacement where the simulated ECUs answer, not the real platform class. */
package com.melbevan.dsp.domain.vehicle.comms.j2534impl;

import com.melbevan.dsp.domain.vehicle.comms.VehicleComms;
import com.melbevan.dsp.domain.vehicle.comms.api.VehicleMessage;
import com.melbevan.dsp.domain.vehicle.comms.api.VehicleNetwork;
import com.melbevan.dsp.domain.vehicle.comms.exceptions.VehicleCommsException;
import com.melbevan.dsp.domain.vehicle.comms.uds.NegativeResponseCode;
import com.melbevan.etis.runtime.vci.j2534.api.J2534Exception;
import com.melbevan.otx.services.deviceconnection.VehicleConnection;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class J2534VehicleComms implements VehicleComms {

	private static final int FUNCTIONAL_ADDRESS = 0x7DF;
	private static final int READ_DATA_BY_IDENTIFIER = 0x22;
	private static final int OBD_CURRENT_DATA = 0x01;
	private final Set<Integer> filters = new HashSet<Integer>();
	private final List<VehicleMessage> received = new ArrayList<VehicleMessage>();
	private boolean connected;

	@Override
	public void connect(VehicleConnection connection, VehicleNetwork network) throws VehicleCommsException {
		try {
			SimulatedVehicle.requireDevice();
		} catch (J2534Exception e) {
			throw new VehicleCommsException("Unable to open the channel", e);
		}
		filters.clear();
		received.clear();
		connected = true;
	}

	@Override
	public void disconnect() throws VehicleCommsException {
		requireChannel();
		connected = false;
		filters.clear();
	}

	@Override
	public void startMessageFilter(VehicleNetwork network, int address) throws VehicleCommsException {
		requireChannel();
		filters.add(address);
	}

	/**
	 * Each ECU addressed (all for 0x7DF) behind a started filter answers a UDS 0x22 or OBD 0x01 request from its
	 * response address (node + 8); OBD PID n is read from DID 0xF4nn.
	 */
	@Override
	public void writeMessages(List<VehicleMessage> messages) throws VehicleCommsException {
		requireChannel();
		for (VehicleMessage request : messages) {
			byte[] data = request.getData();
			int service = data[0] & 0xFF;
			if (service != READ_DATA_BY_IDENTIFIER && service != OBD_CURRENT_DATA) {
				continue;
			}
			int did = service == READ_DATA_BY_IDENTIFIER ? (data[1] & 0xFF) << 8 | data[2] & 0xFF : 0xF400 | data[1] & 0xFF;
			byte[] echo = Arrays.copyOf(data, service == READ_DATA_BY_IDENTIFIER ? 3 : 2);
			echo[0] = (byte) (service + 0x40);
			for (Map.Entry<Integer, SimulatedVehicle.Ecu> entry : SimulatedVehicle.ecus.entrySet()) {
				int node = entry.getKey();
				SimulatedVehicle.Ecu ecu = entry.getValue();
				if (ecu.responds && filters.contains(node) && (request.getAddress() == node || request.getAddress() == FUNCTIONAL_ADDRESS)) {
					if (ecu.responsePending) {
						received.add(negative(node, service, NegativeResponseCode.requestCorrectlyReceivedResponsePending));
					}
					NegativeResponseCode nrc = ecu.readNrc(did);
					if (nrc != null) {
						received.add(negative(node, service, nrc));
					} else {
						byte[] value = ecu.values.get(did);
						byte[] answer = Arrays.copyOf(echo, echo.length + value.length);
						System.arraycopy(value, 0, answer, echo.length, value.length);
						received.add(new VehicleMessage(node + 8, answer));
					}
				}
			}
		}
	}

	@Override
	public List<VehicleMessage> readMessages(VehicleNetwork network, int timeout, int max) throws VehicleCommsException {
		requireChannel();
		if (received.isEmpty()) {
			try {
				Thread.sleep(timeout);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		List<VehicleMessage> read = new ArrayList<VehicleMessage>(received.subList(0, Math.min(max, received.size())));
		received.subList(0, read.size()).clear();
		return read;
	}

	private static VehicleMessage negative(int node, int service, NegativeResponseCode nrc) {
		return new VehicleMessage(node + 8, new byte[] { 0x7F, (byte) service, (byte) nrc.getCode() });
	}

	private void requireChannel() throws VehicleCommsException {
		if (!connected) {
			throw new VehicleCommsException("No channel open");
		}
	}
}
