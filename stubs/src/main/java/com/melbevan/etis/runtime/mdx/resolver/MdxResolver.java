/* Stand-in for the MDX resolver: a plain replacement that answers from the simulated ECUs' MDX, not the real platform class. */
package com.melbevan.etis.runtime.mdx.resolver;

import com.melbevan.etis.runtime.mdx.Did;
import com.melbevan.stubs.SimulatedVehicle;

public final class MdxResolver {

	private MdxResolver() {
	}

	/** The DID as the node's MDX defines it for service 0x22. */
	public static Did resolveDid(int nodeAddress, int did) throws MdxResolutionException {
		SimulatedVehicle.Ecu ecu = SimulatedVehicle.ecus.get(nodeAddress);
		if (ecu == null || !ecu.mdx.containsKey(did)) {
			throw new MdxResolutionException(String.format("No DID %04X for node %X in SERVICE[NUMBER='34']", did, nodeAddress));
		}
		return ecu.mdx.get(did);
	}
}
