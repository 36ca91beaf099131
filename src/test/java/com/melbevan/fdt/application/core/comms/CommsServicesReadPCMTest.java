/*
 * Checks CommsServicesReadPCM against the SimulatedVehicle stub: each test puts modules and ECUs
 * holding DID bytes into the stub, calls one read, and asserts the returned value or negative code
 * along with what the stub recorded, such as popup texts in shown and nodes in
 * notRespondedModules. The stub, the stored DataErrorPopup exception and the system properties are
 * static, so setUp and tearDown reset them all and no test depends on another's leftovers.
 */
package com.melbevan.fdt.application.core.comms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melbevan.dsp.domain.vehicle.comms.uds.NegativeResponseCode;
import com.melbevan.etis.runtime.mdx.DidType;
import com.melbevan.etis.vehicle.manufacturer.VehicleManufacturer;
import com.melbevan.fdt.application.core.utils.DataErrorPopup;
import com.melbevan.fdt.comms.ModuleController;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.hmi.core.device.DeviceHandlingResponse;
import com.melbevan.otx.services.application.model.Application;
import com.melbevan.otx.services.vehicle.model.Module;
import com.melbevan.otx.services.vehicle.model.Parameter;
import com.melbevan.stubs.SimulatedVehicle;
import com.melbevan.stubs.SimulatedVehicle.Ecu;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CommsServicesReadPCMTest {

	/**
	 * These are the exact texts the stub records in shown when the OTA popup or the not-responding
	 * popup appears.
	 */
	private static final String OTA_POPUP = "popup: Over-The-Air Update | An over-the-air update is in progress"
			+ " on the vehicle. Try again when it has finished. [OK]";
	private static final String NOT_RESPONDING_POPUP =
			"popup: Module Not Responding | The module under test did not respond. [OK]";

	@Before
	public void setUp() {
		SimulatedVehicle.reset();
		DataErrorPopup.setException(null);
		// Keeps retry waits short in every test; getRPMKSMRetriesSilentPcmOnceAfterDelay raises it
		// to 40 and measures at least 40 ms.
		System.setProperty("keystate.retry.timeout", "1");
		SimulatedVehicle.application = new Application("Key States", "G0000001", "proc-1");
	}

	@After
	public void tearDown() {
		for (String name : new String[] { "keystate.retry.timeout", "dataneutral.support", "fake.connection" }) {
			System.clearProperty(name);
		}
		DataErrorPopup.setException(null);
		SimulatedVehicle.reset();
	}

	/** A PCM module at 0x7E0 with the spec and parameters, and its ECU. */
	private static Ecu pcm(String spec, Parameter... params) {
		SimulatedVehicle.modules.add(new Module(0x7E0, "PCM", spec, params));
		return SimulatedVehicle.addEcu(0x7E0);
	}

	/** A GGDS PCM whose RPM DID holds 1F 40 (2000 rpm at scale 0.25). */
	private static Ecu ggdsPcm() {
		return pcm("GGDS").did(0xF40C, DidType.ANALOG, 0.25, 0x1F, 0x40);
	}

	private static int rpm() {
		return new CommsServicesReadPCM().getRPMKSM();
	}

	private static void dataNeutral() {
		System.setProperty("dataneutral.support", "true");
	}

	@Test
	public void getRPMKSMReadsEngineSpeedFromPcm() {
		ggdsPcm();
		assertEquals(2000, rpm());
	}

	@Test
	public void getRPMKSMMapsNegativeResponsesAndShowsOtaPopup() {
		Ecu ecu = ggdsPcm();
		// requestOutOfRange maps to -2 with no popup, while the manufacturer-specific NRC below
		// maps to -5 and records the OTA popup.
		ecu.nrcs.put(0xF40C, NegativeResponseCode.requestOutOfRange);
		assertEquals(-2, rpm());
		assertEquals(Collections.emptyList(), SimulatedVehicle.shown);

		ecu.nrcs.put(0xF40C, NegativeResponseCode.vehicleManufacturerSpecificConditionsNotCorrect);
		assertEquals(-5, rpm());
		assertEquals(Arrays.asList(OTA_POPUP), SimulatedVehicle.shown);
	}

	@Test
	public void getRPMKSMRetriesSilentPcmOnceAfterDelay() {
		// The PCM never answers, so every read fails; the overridden controller counts reads to
		// prove exactly one retry.
		ggdsPcm().responds = false;
		System.setProperty("keystate.retry.timeout", "40");
		final int[] reads = { 0 };
		CommsServicesReadPCM pcm = new CommsServicesReadPCM() {
			@Override
			public ModuleController getModuleController(int node) throws FdtCommsException {
				return new ModuleController(node) {
					@Override
					public List readDidByIdentifier(Integer[] dids) throws FdtCommsException {
						reads[0]++;
						return super.readDidByIdentifier(dids);
					}
				};
			}
		};
		long start = System.nanoTime();
		assertEquals(-1, pcm.getRPMKSM());
		// Elapsed nanoseconds divided by 1 000 000 give milliseconds, which must reach the 40 set
		// as the retry timeout.
		assertTrue((System.nanoTime() - start) / 1000000 >= 40);
		assertEquals(2, reads[0]);
	}

	@Test
	public void getRPMKSMStoresMdxErrorForDidMissingFromMdx() {
		// The PCM module exists, but its ECU defines no 0xF40C; the test expects this to give -500
		// and a fatal MDX error popup.
		pcm("GGDS");
		assertEquals(-500, rpm());
		assertTrue(SimulatedVehicle.shown.contains("application error: DATA_FATAL_ERROR HIGH MDX for Key States"));
	}

	@Test
	public void getRPMKSMRetriesOnceAfterDeviceLossOrCancels() {
		ggdsPcm();
		// With the device disconnected, OK_RETRY leads to a read of 2000 and sets isRetryRPM;
		// disconnected again, CANCEL gives -400 and clears the flag on the same instance.
		SimulatedVehicle.deviceConnected = false;
		SimulatedVehicle.deviceAnswer = DeviceHandlingResponse.OK_RETRY;
		CommsServicesReadPCM pcm = new CommsServicesReadPCM();
		assertEquals(2000, pcm.getRPMKSM());
		assertTrue(pcm.isRetryRPM());

		SimulatedVehicle.deviceConnected = false;
		SimulatedVehicle.deviceAnswer = DeviceHandlingResponse.CANCEL;
		assertEquals(-400, pcm.getRPMKSM());
		assertFalse(pcm.isRetryRPM());
	}

	@Test
	public void getRPMKSMReportsDataErrorWhenPcmHasNoEcu() {
		// A PCM module with no ECU behind it gives -2000, stores an exception in DataErrorPopup
		// and shows the ODX data error.
		SimulatedVehicle.modules.add(new Module(0x7E0, "PCM", "GGDS"));
		assertEquals(-2000, rpm());
		assertNotNull(new DataErrorPopup().getException());
		assertTrue(SimulatedVehicle.shown.contains("application error: DATA_ERROR LOW ODX for Key States"));

		// An FdtCommsException with no cause, thrown by getModuleController itself, must map to
		// the same -2000.
		CommsServicesReadPCM causeless = new CommsServicesReadPCM() {
			@Override
			public ModuleController getModuleController(int node) throws FdtCommsException {
				throw new FdtCommsException("Module not loaded");
			}
		};
		assertEquals(-2000, causeless.getRPMKSM());
	}

	@Test
	public void getRPMKSMWithoutPcmModuleGivesNoResponse() {
		// An ECU with the RPM DID but no PCM module in the module list must still give -1.
		SimulatedVehicle.addEcu(0x7E0).did(0xF40C, DidType.ANALOG, 0.25, 0x1F, 0x40);
		assertEquals(-1, rpm());
	}

	@Test
	public void getRPMKSMDataNeutralReadsThroughSelftestService() {
		dataNeutral();
		Ecu ecu = ggdsPcm();
		assertEquals(2000, rpm());

		ecu.nrcs.put(0xF40C, NegativeResponseCode.vehicleManufacturerSpecificConditionsNotCorrect);
		assertEquals(-5, rpm());
	}

	@Test
	public void getRPMKSMReadsLevelOfVwMebVehicle() {
		// On a VW MEB vehicle, the expected 1 is the raw byte of DID 0x2C2E on node 0x070E, since
		// the PCM at 0x7E0 holds no DIDs.
		SimulatedVehicle.manufacturer = VehicleManufacturer.VW;
		SimulatedVehicle.meb = true;
		pcm("GGDS");
		SimulatedVehicle.addEcu(0x17FC0076);
		SimulatedVehicle.addEcu(0x070E).did(0x2C2E, DidType.ANALOG, 1, 0x01);
		assertEquals(1, rpm());
	}

	@Test
	public void getRPMKSMReadsDidOfJmcPcmSpec() {
		SimulatedVehicle.manufacturer = VehicleManufacturer.JMC;
		// A JMC_GGDS_2 PCM is read at DID 0x0101 instead of 0xF40C; the same bytes give 2000.
		pcm("JMC_GGDS_2").did(0x0101, DidType.ANALOG, 0.25, 0x1F, 0x40);
		assertEquals(2000, rpm());
	}

	@Test
	public void getRPMKSMFakeConnectionGivesSmallRandomValue() {
		// With fake.connection the result is random, so only its range 0 to 4 is checked.
		System.setProperty("fake.connection", "true");
		ggdsPcm();
		int rpm = rpm();
		assertTrue("rpm " + rpm, rpm >= 0 && rpm <= 4);
	}

	@Test
	public void getRPMKSMReadsCurrentVehicleAfterMebAndVwVehicles() {
		SimulatedVehicle.manufacturer = VehicleManufacturer.VW;
		SimulatedVehicle.meb = true;
		// This instance is built while the vehicle is VW MEB, and the later reads must follow the
		// vehicle as it is changed afterwards: 0x0C80 is 3200, which at scale 0.25 gives 800, then
		// 2000 comes from the ordinary PCM under OTHER.
		new CommsServicesReadPCM();
		SimulatedVehicle.meb = false;
		SimulatedVehicle.modules.add(new Module(0x17FC0076, "PCM", "GGDS"));
		SimulatedVehicle.addEcu(0x17FC0076).did(0xF40C, DidType.ANALOG, 0.25, 0x0C, 0x80);
		assertEquals(800, rpm());
		SimulatedVehicle.manufacturer = VehicleManufacturer.OTHER;
		SimulatedVehicle.modules.clear();
		ggdsPcm();
		assertEquals(2000, rpm());
	}

	/** ON for 80 00 00 00 and 80 00 00 00 01, OFF for 41 00 00 00, NEGATIVE_RESPONSE for an NRC. */
	private static void assertIgnitionStates() {
		// Each later ecu.did call redefines 0xA45F on the same ECU, and the one pcm instance reads
		// it again: a trailing byte 01 still gives ON, and a first byte of 0x41 gives OFF.
		Ecu ecu = pcm("GGDS").did(0xA45F, DidType.BITMAPPED, 1, 0x80, 0, 0, 0);
		CommsServicesReadPCM pcm = new CommsServicesReadPCM();
		assertEquals(IgnitionState.ON, pcm.readIgnitionPid(0));
		ecu.did(0xA45F, DidType.BITMAPPED, 1, 0x80, 0, 0, 0, 0x01);
		assertEquals(IgnitionState.ON, pcm.readIgnitionPid(0));
		ecu.did(0xA45F, DidType.BITMAPPED, 1, 0x41, 0, 0, 0);
		assertEquals(IgnitionState.OFF, pcm.readIgnitionPid(0));
		ecu.nrcs.put(0xA45F, NegativeResponseCode.requestOutOfRange);
		assertEquals(IgnitionState.NEGATIVE_RESPONSE, pcm.readIgnitionPid(0));
	}

	@Test
	public void readIgnitionPidThroughModuleController() {
		assertIgnitionStates();
	}

	@Test
	public void readIgnitionPidThroughDataNeutral() {
		// These are the same cases with dataneutral.support set, so both read paths must agree.
		dataNeutral();
		assertIgnitionStates();
	}

	@Test
	public void readPowerPackDIDReadsValue() {
		pcm("GGDS").did(0x0599, DidType.ANALOG, 1, 0x00, 0x2A);
		// Raw bytes 00 2A at scale 1 give 42.
		assertEquals(42, new CommsServicesReadPCM().readPowerPackDID());
	}

	@Test
	public void getDiagSessionValueTracksModuleUnderTest() {
		dataNeutral();
		Module pcmModule = new Module(0x7E0, "PCM", "GGDS");
		SimulatedVehicle.modules.add(pcmModule);
		SimulatedVehicle.modules.add(new Module(0x726, "BCM", "GDS"));
		Ecu pcmEcu = SimulatedVehicle.addEcu(0x7E0).did(0xD100, DidType.PACKETED, 1, 0x01);
		SimulatedVehicle.addEcu(0x726).did(0xD100, DidType.PACKETED, 1, 0x01);
		// Only the PCM, the module under test, is silent while the BCM answers; the test still
		// expects -1 and 0x7E0 listed as not responded.
		pcmEcu.responds = false;
		CommsServicesReadPCM pcm = new CommsServicesReadPCM();
		pcm.setCurrentModuleUnderTest(pcmModule);
		assertEquals(-1, pcm.getDiagSessionValue());
		assertEquals(Arrays.asList(0x7E0), SimulatedVehicle.notRespondedModules);
		assertTrue(SimulatedVehicle.shown.contains(NOT_RESPONDING_POPUP));

		// Once the PCM answers again, the stub's not-responded list must be empty and the popup
		// must not be shown again.
		pcmEcu.responds = true;
		SimulatedVehicle.shown.clear();
		assertEquals(1, pcm.getDiagSessionValue());
		assertEquals(Collections.emptyList(), SimulatedVehicle.notRespondedModules);
		assertFalse(SimulatedVehicle.shown.contains(NOT_RESPONDING_POPUP));
	}

	@Test
	public void getDiagSessionValueRetriesOnceAfterDeviceLossOrCancels() {
		dataNeutral();
		Module abs = new Module(0x760, "ABS", "GDS");
		SimulatedVehicle.modules.add(new Module(0x7E0, "PCM", "GGDS"));
		SimulatedVehicle.modules.add(abs);
		SimulatedVehicle.addEcu(0x7E0).did(0xD100, DidType.PACKETED, 1, 0x01);
		SimulatedVehicle.addEcu(0x760).did(0xD100, DidType.PACKETED, 1, 0x01);
		SimulatedVehicle.deviceConnected = false;
		SimulatedVehicle.deviceAnswer = DeviceHandlingResponse.OK_RETRY;
		CommsServicesReadPCM pcm = new CommsServicesReadPCM();
		// The module under test is the ABS, so device-loss handling is checked off the PCM:
		// OK_RETRY gives 1 and CANCEL gives -400.
		pcm.setCurrentModuleUnderTest(abs);
		assertEquals(1, pcm.getDiagSessionValue());

		SimulatedVehicle.deviceConnected = false;
		SimulatedVehicle.deviceAnswer = DeviceHandlingResponse.CANCEL;
		assertEquals(-400, pcm.getDiagSessionValue());
	}

	@Test
	public void readDiagSessionFunctionalFindsSelectedModule() {
		pcm("GGDS").did(0xD100, DidType.PACKETED, 1, 0x01);
		SimulatedVehicle.selectedModules.add(SimulatedVehicle.modules.get(0));
		CommsServicesReadPCM pcm = new CommsServicesReadPCM();
		// The PCM lookup sets the diag session DID (0xD100) that the functional read asks for.
		assertTrue(pcm.loadPCMModule());
		assertEquals(1, pcm.readDiagSessionFunctional());
	}

	@Test
	public void getKeyStateScreenNameGivesPcmParameter() {
		// Screen names come from the PCM module's parameters, and a name it lacks gives an empty
		// string.
		pcm("GGDS", new Parameter("KEY_ON", "String", "Turn the key on"));
		CommsServicesReadPCM pcm = new CommsServicesReadPCM();
		assertEquals("Turn the key on", pcm.getKeyStateScreenName("KEY_ON"));
		assertEquals("", pcm.getKeyStateScreenName("KEY_OFF"));
	}
}
