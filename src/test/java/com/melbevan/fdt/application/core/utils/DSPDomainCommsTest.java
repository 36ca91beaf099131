/*
 * Tests DSPDomainComms sending OBD service 01 PID 0C to the functional address 0x7DF and
 * collecting the answers of simulated ECUs. It covers which ECUs answer a non-OBD or an OBD
 * request, leaving out response-pending messages, and recovering after a failed connect. rpm()
 * turns each answer into its address-and-data string, and tearDown disconnects after each test.
 */
package com.melbevan.fdt.application.core.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.melbevan.dsp.domain.vehicle.comms.api.VehicleMessage;
import com.melbevan.dsp.domain.vehicle.comms.exceptions.VehicleCommsException;
import com.melbevan.etis.runtime.mdx.DidType;
import com.melbevan.otx.services.deviceconnection.exception.VehicleConnectionException;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DSPDomainCommsTest {

	private final DSPDomainComms comms = new DSPDomainComms();

	@Before
	public void setUp() {
		SimulatedVehicle.reset();
		// DID 0xF40C is where the simulated ECU keeps OBD PID 0C; it answers with the bytes 1F 40.
		SimulatedVehicle.addEcu(0x7E0).did(0xF40C, DidType.ANALOG, 1, 0x1F, 0x40);
	}

	@After
	public void tearDown() {
		comms.disconnect();
	}

	private List<String> rpm(int expected, boolean isObd, boolean excludePending) throws Exception {
		List<String> data = new ArrayList<String>();
		for (VehicleMessage m : comms.sendDSPRequest(asList(new VehicleMessage(0x7DF, new byte[] { 1, 0x0C })),
				expected, isObd, 300, excludePending)) {
			data.add(m.getDataAsString());
		}
		return data;
	}

	@Test
	public void obdRequestGivesPcmAnswer() throws Exception {
		comms.connect();
		// Worked example: 000007E8 is the PCM's response address 0x7E0 + 8 padded to eight hex
		// digits, 41 is service 01 + 0x40, 0C echoes the PID and 1F40 is the DID value.
		assertEquals(asList("0023FED9F950A7CD"), rpm(1, true, false));
	}

	@Test
	public void pcmRequestStartsOnlyPcmFiltersUntilObdRequest() throws Exception {
		SimulatedVehicle.addEcu(0x7E1).did(0xF40C, DidType.ANALOG, 1, 0x0F, 0xA0);
		comms.connect();
		// Without the OBD flag only the PCM answers, although two answers are expected and 0x7E1
		// holds the same DID; the OBD request then brings both. Connecting clears the filters in
		// the stub, so the last assertion checks they are set up again after reconnecting.
		assertEquals(asList("0023FED9F950A7CD"), rpm(2, false, false));
		assertEquals(asList("0023FED9F950A7CD", "0080A89AE74BC305"), rpm(2, true, false));
		comms.disconnect();
		comms.connect();
		assertEquals(asList("0023FED9F950A7CD", "0080A89AE74BC305"), rpm(2, true, false));
	}

	@Test
	public void responsePendingLeftOutWhenAsked() throws Exception {
		SimulatedVehicle.ecus.get(0x7E0).responsePending = true;
		comms.connect();
		assertEquals(asList("0023FED9F950A7CD"), rpm(2, true, true));
		// Without exclusion, the pending answer 7F 01 78 (requestCorrectlyReceivedResponsePending)
		// counts among the two expected messages and comes ahead of the real answer.
		assertEquals(asList("000007E87F0178", "0023FED9F950A7CD"), rpm(2, true, false));
	}

	@Test
	public void connectWithoutDeviceFailsAndNextConnectionAnswers() throws Exception {
		SimulatedVehicle.addEcu(0x7E1).did(0xF40C, DidType.ANALOG, 1, 0x0F, 0xA0);
		SimulatedVehicle.deviceConnected = false;
		// The failed connect carries a VehicleConnectionException as its cause, and a request made
		// before the device returns fails as well.
		VehicleCommsException e = assertThrows(VehicleCommsException.class, comms::connect);
		assertTrue(e.getCause() instanceof VehicleConnectionException);
		assertThrows(VehicleCommsException.class, () -> rpm(2, true, false));

		SimulatedVehicle.deviceConnected = true;
		comms.connect();
		assertEquals(asList("0023FED9F950A7CD", "0080A89AE74BC305"), rpm(2, true, false));
	}
}
