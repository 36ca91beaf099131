/*
 * Stand-in state, not part of the real platform: the simulated vehicle, vehicle interface device, user and platform
 * data that every stand-in under stubs/ answers from. Tests and the example fill it; reset() clears it.
 */
package com.melbevan.stubs;

import com.melbevan.dsp.domain.vehicle.comms.uds.NegativeResponseCode;
import com.melbevan.etis.beans.CountryCode;
import com.melbevan.etis.beans.LanguageCode;
import com.melbevan.etis.runtime.mdx.Did;
import com.melbevan.etis.runtime.mdx.DidType;
import com.melbevan.etis.runtime.vci.j2534.api.J2534Exception;
import com.melbevan.etis.vehicle.manufacturer.VehicleManufacturer;
import com.melbevan.fdt.comms.types.SessionName;
import com.melbevan.fdt.hmi.core.device.DeviceHandlingResponse;
import com.melbevan.otx.services.application.model.Application;
import com.melbevan.otx.services.vehicle.model.Module;
import com.melbevan.otx.services.vehicle.model.System;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SimulatedVehicle {

	public static VehicleManufacturer manufacturer;
	public static boolean meb;
	public static String vin;
	/** The running application, null when none runs. */
	public static Application application;
	public static List<Module> modules;
	public static List<System> systems;
	/** Whether the master module list answers. */
	public static boolean mmlAvailable;
	public static boolean deviceConnected;
	/** The simulated user's answer to a device loss: OK_RETRY plugs a lost device back in, CANCEL leaves it lost. */
	public static DeviceHandlingResponse deviceAnswer;
	/** The ECUs by node address. */
	public static Map<Integer, Ecu> ecus;
	/** The module toolbox's selection and its not-responded list. */
	public static List<Module> selectedModules;
	public static List<Integer> notRespondedModules;
	public static String userId;
	public static CountryCode country;
	public static LanguageCode language;
	public static String softwareVersion;
	/** What the stand-ins showed or sent, in order: popups, reports, author-log entries, tester present. */
	public static List<String> shown;

	static {
		reset();
	}

	private SimulatedVehicle() {
	}

	public static void reset() {
		manufacturer = VehicleManufacturer.OTHER;
		meb = false;
		vin = "SIMVIN00000000001";
		application = null;
		modules = new ArrayList<Module>();
		systems = new ArrayList<System>();
		mmlAvailable = true;
		deviceConnected = true;
		deviceAnswer = DeviceHandlingResponse.OK;
		ecus = new HashMap<Integer, Ecu>();
		selectedModules = new ArrayList<Module>();
		notRespondedModules = new ArrayList<Integer>();
		userId = "engineer1";
		country = CountryCode.GB;
		language = LanguageCode.EN;
		softwareVersion = "1.0";
		shown = Collections.synchronizedList(new ArrayList<String>());
	}

	/** Puts a new ECU at the node and returns it. */
	public static Ecu addEcu(int node) {
		Ecu ecu = new Ecu();
		ecus.put(node, ecu);
		return ecu;
	}

	/** Fails as a lost device does; a user who answers OK_RETRY has plugged it back in for the next request. */
	public static void requireDevice() throws J2534Exception {
		if (!deviceConnected) {
			deviceConnected = deviceAnswer == DeviceHandlingResponse.OK_RETRY;
			throw new J2534Exception("Vehicle interface device lost");
		}
	}

	/** The key the ECUs accept for a hex seed: each byte XOR 0x5A, as hex. */
	public static String keyFromSeed(String seed) {
		StringBuilder key = new StringBuilder();
		for (int i = 0; i + 1 < seed.length(); i += 2) {
			key.append(String.format("%02X", Integer.parseInt(seed.substring(i, i + 2), 16) ^ 0x5A));
		}
		return key.toString();
	}

	public static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02X", b));
		}
		return text.toString();
	}

	/** One simulated ECU. */
	public static final class Ecu {
		public String network = "HS";
		/** The DIDs its MDX defines. */
		public final Map<Integer, Did> mdx = new HashMap<Integer, Did>();
		public final Map<Integer, byte[]> values = new HashMap<Integer, byte[]>();
		/** The negative response it gives to a DID. */
		public final Map<Integer, NegativeResponseCode> nrcs = new HashMap<Integer, NegativeResponseCode>();
		public boolean responds = true;
		public SessionName session = SessionName.DEFAULT;
		/** The negative response it gives to a session change, null to accept it. */
		public NegativeResponseCode sessionNrc;
		public boolean securityLocked = true;
		public byte[] seed = { 0x12, 0x34 };
		/** The negative response it gives to security access in the default session, null to grant it. */
		public NegativeResponseCode securityNrc;
		/** Whether it sends a response-pending message before each raw answer. */
		public boolean responsePending;

		/** Defines the DID in the MDX (its size that of the value) and gives it the value, one byte per int. */
		public Ecu did(int id, DidType type, double scale, int... value) {
			byte[] bytes = new byte[value.length];
			for (int i = 0; i < value.length; i++) {
				bytes[i] = (byte) value[i];
			}
			mdx.put(id, new Did(type, bytes.length, scale));
			values.put(id, bytes);
			return this;
		}

		/** Its answer to a read of the DID: the NRC set for it, requestOutOfRange when it has no value, else null. */
		public NegativeResponseCode readNrc(int did) {
			if (nrcs.containsKey(did)) {
				return nrcs.get(did);
			}
			return values.containsKey(did) ? null : NegativeResponseCode.requestOutOfRange;
		}
	}
}
