/*
 * Tests ModulesAndSystems built from an Application whose second argument varies per test. It
 * covers module and system lists read from the simulated vehicle, the TOOL_ENABLE filter, error
 * reporting when the MML is unavailable, offline mode, lookup by node address and parsing of
 * self-test menu parameters. setUp resets the simulated vehicle and adds pcm and then ipc, and the
 * list assertions depend on that order.
 */
package com.melbevan.fdt.application.core.tools.framework;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.melbevan.otx.services.application.model.Application;
import com.melbevan.otx.services.vehicle.model.Module;
import com.melbevan.otx.services.vehicle.model.Parameter;
import com.melbevan.otx.services.vehicle.model.System;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ModulesAndSystemsTest {

	/**
	 * The TOOL_ENABLE filter keeps pcm's mixed-case tRuE and drops ipc's FALSE, so the filter does
	 * not need the exact spelling TRUE.
	 */
	private final Module pcm = new Module(0x7E0, "PCM", "s", new Parameter("TOOL_ENABLE", "t", "tRuE"));
	private final Module ipc = new Module(0x726, "IPC", "s", new Parameter("TOOL_ENABLE", "t", "FALSE"));

	@Before
	public void setUp() {
		SimulatedVehicle.reset();
		SimulatedVehicle.modules.addAll(asList(pcm, ipc));
	}

	@After
	public void tearDown() {
		// System properties are JVM-wide, so offline.mode set by one test is cleared here before
		// the next test runs.
		java.lang.System.clearProperty("offline.mode");
	}

	private static ModulesAndSystems of(String moidref) {
		return new ModulesAndSystems(new Application("Tool", moidref, "P1"));
	}

	@Test
	public void givesVehicleSystemsAndModules() {
		SimulatedVehicle.systems.add(new System("Body", "S1"));
		ModulesAndSystems ms = of("G1");
		assertEquals(SimulatedVehicle.systems, ms.getSystems());
		assertEquals(SimulatedVehicle.systems, ms.getAllSystems().getValue());
		assertEquals(asList(pcm, ipc), ms.getModules());
		assertEquals(asList(pcm, ipc), ms.getAllModules().getValue());
	}

	@Test
	public void toolEnableFilterForG1906396() {
		// With G1906396 only pcm, whose TOOL_ENABLE is true, is left; with G1, as in the other
		// tests, both modules come back.
		assertEquals(asList(pcm), of("G1906396").getModules());
	}

	@Test
	public void mmlUnavailableStoresDataError() {
		// With the MML unavailable the module list is empty and two entries are shown: an author
		// error carrying the exception text, then a DATA_ERROR entry naming the application Tool.
		SimulatedVehicle.mmlAvailable = false;
		assertEquals(Collections.emptyList(), of("G1").getModules());
		assertEquals(asList("author error: MmlServiceException: MML is not available",
				"application error: DATA_ERROR HIGH MML for Tool"), SimulatedVehicle.shown);
	}

	@Test
	public void offlineModeFetchesNoSystems() {
		SimulatedVehicle.systems.add(new System("Body", "S1"));
		java.lang.System.setProperty("offline.mode", "true");
		assertEquals(Collections.emptyList(), of("G1").getSystems());
	}

	@Test
	public void modulesByNodeAddress() {
		ModulesAndSystems ms = of("G1");
		assertSame(ipc, ms.getModuleWithAddress(0x726));
		assertNull(ms.getModuleWithAddress(0x123));
		// Results follow the vehicle's module order, not the order of the requested addresses:
		// asking for 0x726 then 0x7E0 gives pcm then ipc. A null address list gives an empty list
		// rather than failing.
		assertEquals(asList(pcm, ipc), ms.getModules(asList(0x726, 0x7E0)));
		assertEquals(Collections.emptyList(), ms.getModules(null));
	}

	@Test
	public void validSelfTests() {
		// Worked example: the menu "A ~ B~C" splits on ~ with spaces trimmed into A, B and C.
		// SELF_TEST_B is NULL, so B is dropped and the valid ids are A~C. In the subtest map, A
		// keys its list A1~A2, while C's list C1 is keyed by the joined ids A~C.
		Module m = new Module(1, "M", "s", new Parameter("SELF_TEST_PRIMARY_MENU_SELECTIONS", "t", "A ~ B~C"),
				new Parameter("SELF_TEST_A", "t", "A1~A2"), new Parameter("SELF_TEST_B", "t", "NULL"),
				new Parameter("SELF_TEST_C", "t", "C1"));
		ModulesAndSystems ms = of("G1");
		assertEquals("A~C", ms.getValidModuleTestIds(m));
		Map<String, String> map = new HashMap<String, String>();
		map.put("A", "A1~A2");
		map.put("A~C", "C1");
		assertEquals(map, ms.getTestAndSubtestMap());
		assertEquals(asList("A1", "A2"), ms.getValidListOfTests(m, "A"));
	}

	@Test
	public void defaultSelfTestsWithoutUsableTests() {
		Module m = new Module(1, "M", "s", new Parameter("SELF_TEST_PRIMARY_MENU_SELECTIONS", "t", "B"),
				new Parameter("SELF_TEST_B", "t", "NULL"));
		ModulesAndSystems ms = of("G1");
		// When no menu entry has a usable test list, the default ids CMDTCs are given, and asking
		// for B returns the default tests CONT and Snapshot.
		assertEquals("CMDTCs", ms.getValidModuleTestIds(m));
		assertEquals(asList("CONT", "Snapshot"), ms.getValidListOfTests(m, "B"));
	}
}
