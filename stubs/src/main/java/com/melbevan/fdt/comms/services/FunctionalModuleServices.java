/* Stand-in for the vehicle interface's functional module services: a plain replacement that asks every simulated ECU, not the real platform class. */
package com.melbevan.fdt.comms.services;

import com.melbevan.etis.runtime.mdx.Did;
import com.melbevan.etis.runtime.services.vehicle.comms.core.data.DidValue;
import com.melbevan.etis.runtime.services.vehicle.comms.core.transaction.KeyedDataResponse;
import com.melbevan.etis.runtime.utils.io.ByteCollection;
import com.melbevan.etis.runtime.vci.j2534.api.J2534Exception;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FunctionalModuleServices {

	private static final FunctionalModuleServices INSTANCE = new FunctionalModuleServices();

	public static FunctionalModuleServices getInstance() {
		return INSTANCE;
	}

	/** The positive answers of every ECU, each from its response address (node + 8). */
	public List readDidByIdentifier(boolean physical, Integer[] dids) throws FdtCommsException {
		try {
			SimulatedVehicle.requireDevice();
		} catch (J2534Exception e) {
			throw new FdtCommsException("Device connection lost", e);
		}
		List<KeyedDataResponse<Did, DidValue>> responses = new ArrayList<KeyedDataResponse<Did, DidValue>>();
		for (Map.Entry<Integer, SimulatedVehicle.Ecu> entry : SimulatedVehicle.ecus.entrySet()) {
			SimulatedVehicle.Ecu ecu = entry.getValue();
			for (int did : dids) {
				if (ecu.responds && ecu.readNrc(did) == null) {
					byte[] value = ecu.values.get(did);
					responses.add(new KeyedDataResponse<Did, DidValue>(entry.getKey() + 8, ecu.mdx.get(did),
							new DidValue(new ByteCollection(value, value.length))));
				}
			}
		}
		return responses;
	}
}
