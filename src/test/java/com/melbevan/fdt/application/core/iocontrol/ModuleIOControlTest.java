/*
 * Drives ModuleIOControl at node 0x7E0 against a simulated ECU whose DID 0x30B starts at 0x10. The
 * tests check that an adjustment changes the DID only after security access and that returning
 * control restores 0x10.
 */
package com.melbevan.fdt.application.core.iocontrol;

import static org.junit.Assert.*;

import com.melbevan.etis.runtime.mdx.DidType;
import com.melbevan.fdt.application.core.comms.CommsServices;
import com.melbevan.stubs.SimulatedVehicle;

import org.junit.Before;
import org.junit.Test;

public class ModuleIOControlTest {

	private SimulatedVehicle.Ecu ecu;
	private ModuleIOControl io;

	@Before
	public void setUp() {
		SimulatedVehicle.reset();
		ecu = SimulatedVehicle.addEcu(0x7E0).did(0x30B, DidType.ANALOG, 1, 0x10);
		io = new ModuleIOControl(new CommsServices(), 0x7E0);
	}

	@Test
	public void adjustsAndReturnsControlAfterSecurityAccess() {
		assertTrue(io.sendSecurityAccess());
		// 300 is 0x12C; the one-byte DID is expected to hold its low byte, 0x2C.
		assertTrue(io.shortTermAdjustment(300));
		assertEquals("2C", SimulatedVehicle.hex(ecu.values.get(0x30B)));
		assertTrue(io.returnControlToECU(0));
		assertEquals("10", SimulatedVehicle.hex(ecu.values.get(0x30B)));
	}

	@Test
	public void refusesAdjustmentWithoutSecurityAccess() {
		assertFalse(io.shortTermAdjustment(300));
		assertEquals("10", SimulatedVehicle.hex(ecu.values.get(0x30B)));
	}

	@Test
	public void reportsFailureWithoutModuleOrDidController() {
		// No ECU exists at 0x726, so all three calls fail; removing 0x30B from the MDX leaves
		// security access working but fails both DID calls.
		ModuleIOControl noModule = new ModuleIOControl(new CommsServices(), 0x726);
		assertFalse(noModule.sendSecurityAccess());
		assertFalse(noModule.shortTermAdjustment(300));
		assertFalse(noModule.returnControlToECU(0));

		ecu.mdx.remove(0x30B);
		assertTrue(io.sendSecurityAccess());
		assertFalse(io.shortTermAdjustment(300));
		assertFalse(io.returnControlToECU(0));
	}
}
