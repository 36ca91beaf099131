/* Stand-in for the vehicle interface's IO control of one DID: a plain replacement that changes the simulated ECU's value, not the real platform class. */
package com.melbevan.fdt.comms;

import com.melbevan.dsp.domain.vehicle.comms.uds.NegativeResponseCode;
import com.melbevan.etis.runtime.utils.io.ByteCollection;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;

public class DidController {

	private final ModuleController module;
	private final int did;
	/** The ECU's own value, kept while the tester controls the DID. */
	private byte[] ecuValue;

	DidController(ModuleController module, int did) {
		this.module = module;
		this.did = did;
	}

	/** Sets the bits under the mask (all bits for an empty mask) to the value; needs security access. */
	public void shortTermAdjustment(ByteCollection value, ByteCollection mask) throws FdtCommsException {
		module.send(module.ecu.securityLocked ? NegativeResponseCode.securityAccessDenied : module.ecu.readNrc(did));
		byte[] current = module.ecu.values.get(did);
		if (ecuValue == null) {
			ecuValue = current.clone();
		}
		module.ecu.values.put(did, merge(current, value.toArray(), mask.toArray()));
	}

	public void shortTermAdjustment29bit(ByteCollection value) throws FdtCommsException {
		shortTermAdjustment(value, new ByteCollection());
	}

	public void shortTermAdjustmentVW(int ioType, ByteCollection value, ByteCollection mask, int size, int timer)
			throws FdtCommsException {
		shortTermAdjustment(value, mask);
	}

	/** Gives the bits under the mask (all bits for an empty mask) back to the ECU's own value. */
	public void returnControlToECU(ByteCollection mask) throws FdtCommsException {
		module.send(module.ecu.readNrc(did));
		if (ecuValue != null) {
			module.ecu.values.put(did, merge(module.ecu.values.get(did), ecuValue, mask.toArray()));
		}
	}

	private static byte[] merge(byte[] current, byte[] value, byte[] mask) {
		byte[] merged = current.clone();
		for (int i = 0; i < merged.length && i < value.length; i++) {
			int bits = mask.length == 0 ? 0xFF : i < mask.length ? mask[i] : 0;
			merged[i] = (byte) (merged[i] & ~bits | value[i] & bits);
		}
		return merged;
	}
}
