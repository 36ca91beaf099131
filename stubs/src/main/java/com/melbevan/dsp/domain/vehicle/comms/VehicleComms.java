/* Stand-in for the vehicle interface's raw comms: a plain replacement, not the real platform type. */
package com.melbevan.dsp.domain.vehicle.comms;

import com.melbevan.dsp.domain.vehicle.comms.api.VehicleMessage;
import com.melbevan.dsp.domain.vehicle.comms.api.VehicleNetwork;
import com.melbevan.dsp.domain.vehicle.comms.exceptions.VehicleCommsException;
import com.melbevan.otx.services.deviceconnection.VehicleConnection;

import java.util.List;

public interface VehicleComms {

	void connect(VehicleConnection connection, VehicleNetwork network) throws VehicleCommsException;

	void disconnect() throws VehicleCommsException;

	/** Lets messages from that module address through. */
	void startMessageFilter(VehicleNetwork network, int address) throws VehicleCommsException;

	void writeMessages(List<VehicleMessage> messages) throws VehicleCommsException;

	/** Waits up to timeout ms for at most max received messages. */
	List<VehicleMessage> readMessages(VehicleNetwork network, int timeout, int max) throws VehicleCommsException;
}
