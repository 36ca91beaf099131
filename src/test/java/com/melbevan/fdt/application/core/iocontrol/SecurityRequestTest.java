/*
 * Runs SecurityRequest.requestSecurityAccess against a simulated ECU at 0x7E0 on HS in the
 * extended session, then checks the resulting session, the lock state and the tester present that
 * the stub records.
 */
package com.melbevan.fdt.application.core.iocontrol;

import static org.junit.Assert.*;

import com.melbevan.dsp.domain.vehicle.comms.api.VehicleNetwork;
import com.melbevan.dsp.domain.vehicle.comms.exceptions.NegativeResponseException;
import com.melbevan.dsp.domain.vehicle.services.DiagSessionInput.Session;
import com.melbevan.fdt.comms.types.SessionName;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class SecurityRequestTest {

	private SimulatedVehicle.Ecu ecu;

	@Before
	public void setUp() {
		SimulatedVehicle.reset();
		ecu = SimulatedVehicle.addEcu(0x7E0);
	}

	private void request() throws Exception {
		new SecurityRequest().requestSecurityAccess(0x7E0, false, VehicleNetwork.HS, Session.EXTENDED, false);
	}

	@Test
	public void unlocksEcuWithKeyFromSeed() throws Exception {
		request();
		// The only text recorded is the tester present started for the request.
		assertEquals(Arrays.asList("tester present: 7DF on HS every 2 s"), SimulatedVehicle.shown);
		assertEquals(SessionName.EXTENDED, ecu.session);
		assertFalse(ecu.securityLocked);
	}

	@Test
	public void zeroSeedSendsNoKey() throws Exception {
		// With an all-zero seed the session still changes but the ECU stays locked, so no key is
		// sent.
		ecu.seed = new byte[] { 0, 0 };
		request();
		assertEquals(SessionName.EXTENDED, ecu.session);
		assertTrue(ecu.securityLocked);
	}

	@Test
	public void silentEcuFailsSeedRequest() {
		// A silent ECU makes the seed request throw NegativeResponseException rather than return.
		ecu.responds = false;
		NegativeResponseException e = assertThrows(NegativeResponseException.class, this::request);
		assertTrue(e.getMessage(), e.getMessage().startsWith("Security Seed request failed with Negative Response!"));
	}
}
