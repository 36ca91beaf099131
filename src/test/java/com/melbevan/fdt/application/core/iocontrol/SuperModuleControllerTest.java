/*
 * Tests SuperModuleController against one simulated ECU at 0x7E0 that holds a single bitmapped DID
 * 0x4000. It covers DID controllers shared per DID, entering and leaving the extended session, a
 * popup when a session change is refused, and security access that succeeds after a 7F refusal.
 * Each test resets the simulated vehicle and builds a fresh controller, so refusal codes set in
 * one test do not reach the next.
 */
package com.melbevan.fdt.application.core.iocontrol;

import static org.junit.Assert.*;

import com.melbevan.dsp.domain.vehicle.comms.uds.NegativeResponseCode;
import com.melbevan.etis.runtime.mdx.DidType;
import com.melbevan.fdt.comms.ModuleController;
import com.melbevan.fdt.comms.types.SessionName;
import com.melbevan.otx.services.vehicle.model.Module;
import com.melbevan.otx.services.vehicle.model.Parameter;
import com.melbevan.otx.services.vehicle.model.Signal;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class SuperModuleControllerTest {

	private SimulatedVehicle.Ecu ecu;
	private SuperModuleController smc;

	@Before
	public void setUp() throws Exception {
		SimulatedVehicle.reset();
		// The ECU handle is kept so tests can set refusal codes on it and read back its session
		// and lock state.
		ecu = SimulatedVehicle.addEcu(0x7E0).did(0x4000, DidType.BITMAPPED, 1, 0);
		smc = new SuperModuleController(0x7E0, new ModuleController(0x7E0), true);
	}

	private Signal signal(String id) {
		return new Signal(1, 0x4000, id, 0, 0, "UDS", new Module(0x7E0, "PCM", "UDS"),
				Collections.singleton(new Parameter("DATALOGGER_ALGORITHM", "S", "DONOT_OR_BITS")), id, "");
	}

	@Test
	public void getDidControllerCreatesOnePerDid() {
		SuperDidController first = smc.getDidController(signal("A"));
		assertEquals("DONOT_OR_BITS", first.getParameter());
		// A second signal on DID 0x4000 returns the same controller, so the map keeps one key
		// whatever the signal id.
		assertSame(first, smc.getDidController(signal("B")));
		assertEquals(Collections.singleton(0x4000), smc.getDidMap().keySet());
	}

	@Test
	public void entersAndExitsExtendedSession() {
		assertTrue(smc.enterDiagnosticSession());
		assertEquals(SessionName.EXTENDED, ecu.session);
		assertTrue(smc.exitDiagnosticSession());
		assertEquals(SessionName.DEFAULT, ecu.session);
	}

	@Test
	public void refusedSessionShowsPopup() {
		ecu.sessionNrc = NegativeResponseCode.requestOutOfRange;
		assertFalse(smc.enterDiagnosticSession());
		// 0x31 is the code of requestOutOfRange, the refusal set above.
		assertEquals(0x31, smc.getNrcOrError().getNegResCode());
		assertEquals(Arrays.asList("popup: Negative Response | The vehicle module does not allow this request. [Close]"),
				SimulatedVehicle.shown);
	}

	@Test
	public void securityAccessRetriesOnceAfter7F() {
		// In the stub self-test service, this code is thrown only while the ECU is in the default
		// session. A true result with the session now EXTENDED and the ECU unlocked therefore
		// shows the key was accepted after the session change.
		ecu.securityNrc = NegativeResponseCode.serviceNotSupportedInActiveSession;
		assertTrue(smc.sendSecurityAccess());
		assertEquals(SessionName.EXTENDED, ecu.session);
		assertFalse(ecu.securityLocked);
	}
}
