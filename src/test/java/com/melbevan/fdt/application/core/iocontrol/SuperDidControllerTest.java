/*
 * Tests SuperDidController, which writes one DID on behalf of several SuperSignals. setUp puts two
 * signals on DID 0x4000 of an unlocked simulated ECU: A with mask and value 0x01, and B with 0x04.
 * The tests check the combined mask and value, adjustment and return of control, parameters that
 * change the mask algorithm, the VW cases and the kept NRC. tearDown resets the manufacturer and
 * the static stored VW IO values so they do not leak into other tests.
 */
package com.melbevan.fdt.application.core.iocontrol;

import static org.junit.Assert.*;

import com.melbevan.etis.runtime.mdx.DidType;
import com.melbevan.etis.runtime.utils.io.ByteCollection;
import com.melbevan.etis.vehicle.manufacturer.VehicleManufacturer;
import com.melbevan.fdt.application.core.comms.CommsServicesReadPCM;
import com.melbevan.fdt.comms.ModuleController;
import com.melbevan.otx.services.application.model.Application;
import com.melbevan.otx.services.vehicle.model.Module;
import com.melbevan.otx.services.vehicle.model.Parameter;
import com.melbevan.otx.services.vehicle.model.Signal;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SuperDidControllerTest {

	private static final int VW = 0x17FC0076;
	private SimulatedVehicle.Ecu ecu;
	private SuperDidController sdc;
	private SuperSignal a;
	private SuperSignal b;

	@Before
	public void setUp() throws Exception {
		SimulatedVehicle.reset();
		SimulatedVehicle.application = new Application("IO", "m", "p");
		ecu = SimulatedVehicle.addEcu(0x7E0).did(0x4000, DidType.BITMAPPED, 1, 0).did(0x4001, DidType.BITMAPPED, 1, 0, 0);
		ecu.securityLocked = false;
		sdc = controller(0x7E0, 0x4000);
		a = signal("A", 0x7E0, 0x4000, "UDS", 0, 0, 0x01, 0x01, null);
		b = signal("B", 0x7E0, 0x4000, "UDS", 2, 2, 0x04, 0x04, null);
		sdc.addSignal(a);
		sdc.addSignal(b);
	}

	@After
	public void tearDown() {
		SimulatedVehicle.manufacturer = VehicleManufacturer.OTHER;
		// Constructing CommsServicesReadPCM again after setting OTHER mirrors
		// vw29BitNodeWritesWholeValue, which constructs one after switching to VW.
		new CommsServicesReadPCM();
		VwIOHelper.getStoredValues().clear();
	}

	static SuperDidController controller(int node, int did) throws Exception {
		return new SuperDidController(new ModuleController(node).createDidController(did));
	}

	static SuperSignal signal(String id, int node, int did, String spec, int start, int end, int mask, int value, Parameter p) {
		Signal s = new Signal(1, did, id, start, end, spec, new Module(node, "PCM", "UDS"),
				p == null ? null : Collections.singleton(p), id, "");
		SuperSignal ss = new SuperSignal(s, new ByteCollection((byte) mask, 1));
		ss.setCurrentValue(new ByteCollection((byte) value, 1));
		return ss;
	}

	private String value(int did) {
		return SimulatedVehicle.hex(ecu.values.get(did));
	}

	@Test
	public void orsSignalsAdjustsAndReturnsControl() {
		// A's mask 0x01 ORed with B's 0x04 gives 0x05, and their values combine to 0x05 in the
		// same way; this is what lands in the DID.
		assertEquals("[05]", sdc.computeFinalMask(a).toString());
		assertEquals("[05]", sdc.computeFinalValue(a).toString());
		assertTrue(sdc.shortTermAdjustment(a));
		assertEquals("05", value(0x4000));
		assertTrue(sdc.returnControlToECU(a));
		assertEquals("00", value(0x4000));
	}

	@Test
	public void maskAlgorithms() throws Exception {
		// DONOT_OR_BITS keeps only A's own 0x01, while ALL_MASK_BITS sets every bit of the
		// two-byte DID 0x4001 whatever the signal's mask.
		sdc.setParameter("DONOT_OR_BITS");
		assertEquals("[01]", sdc.computeFinalMask(a).toString());
		assertEquals("[01]", sdc.computeFinalValue(a).toString());
		SuperDidController wide = controller(0x7E0, 0x4001);
		wide.setParameter("ALL_MASK_BITS");
		SuperSignal w = signal("W", 0x7E0, 0x4001, "UDS", 0, 0, 0x01, 0x01, null);
		assertEquals("[FF,FF]", wide.computeFinalMask(w).toString());
	}

	@Test
	public void noreadParameterSetsMaskAndValue() {
		// The parameter alone decides the written byte: the signal's own value is 0, yet 0x03 is
		// expected.
		Parameter p = new Parameter("DATALOGGER_IO_BITS_NOREAD", "S", "2~DATALOGGER_IO_BITS_NOREAD~1~1~3~0");
		assertTrue(sdc.shortTermAdjustment(signal("N", 0x7E0, 0x4000, "UDS", 0, 0, 0x01, 0, p)));
		assertEquals("03", value(0x4000));
	}

	@Test
	public void vwGgdsUsesStoredIoValues() {
		// A VW_GGDS signal with stored IO values for its id writes its value 0x10 as is, even
		// though its mask is 0x01.
		SuperSignal v = signal("V", 0x7E0, 0x4000, "VW_GGDS", 4, 5, 0x01, 0x10, null);
		VwIOHelper.getStoredValues().put("V", new VwIOHelper.VwIOValues("1", "1", "0"));
		assertTrue(sdc.shortTermAdjustment(v));
		assertEquals("10", value(0x4000));
	}

	@Test
	public void vw29BitNodeWritesWholeValue() throws Exception {
		SimulatedVehicle.manufacturer = VehicleManufacturer.VW;
		new CommsServicesReadPCM();
		// The DID starts at 0xF0, so merging the 0x01 bit under mask 0x01 would leave 0xF1; the
		// 29-bit VW node is instead expected to end at 0x01.
		ecu = SimulatedVehicle.addEcu(VW).did(0x4000, DidType.BITMAPPED, 1, 0xF0);
		ecu.securityLocked = false;
		SuperDidController vw = controller(VW, 0x4000);
		SuperSignal s = signal("S", VW, 0x4000, "UDS", 0, 0, 0x01, 0x01, null);
		vw.addSignal(s);
		assertTrue(vw.shortTermAdjustment(s));
		assertEquals("01", value(0x4000));
	}

	@Test
	public void clearDidSignalsReleasesControlledSignals() {
		assertTrue(sdc.shortTermAdjustment(a));
		a.setControlEnabled(true);
		// With the default parameter, clearing leaves 0x05 in the DID; with
		// SINGLE_STATE_ENCODED_DID it writes 0x04, B's bit alone, and only B stays in the signal
		// map.
		assertTrue(sdc.clearDidSignals());
		assertEquals("05", value(0x4000));
		sdc.setParameter("SINGLE_STATE_ENCODED_DID");
		assertTrue(sdc.clearDidSignals());
		assertEquals("04", value(0x4000));
		assertEquals(Collections.singleton("B"), sdc.getSignalMap().keySet());
	}

	@Test
	public void refusedAdjustmentKeepsNrc() {
		// A locked ECU refuses the write, so the controller keeps the refusal code 0x33 and the
		// DID stays 0x00.
		ecu.securityLocked = true;
		assertFalse(sdc.shortTermAdjustment(a));
		assertEquals(0x33, sdc.getNrcOrError().getNegResCode());
		assertEquals("00", value(0x4000));
	}
}
