package com.melbevan.fdt.application.core.utils;

import com.melbevan.etis.runtime.mdx.Did;
import com.melbevan.etis.runtime.mdx.DidType;
import com.melbevan.etis.runtime.mdx.resolver.MdxResolutionException;
import com.melbevan.etis.runtime.mdx.resolver.MdxResolver;
import com.melbevan.fdt.hmi.core.commands.CommandHelper;
import com.melbevan.fdt.hmi.core.widgets.PropertyManager;
import com.melbevan.otx.services.application.model.Application;
import com.melbevan.otx.services.vehicle.VehicleData;
import com.melbevan.otx.services.vehicle.command.GetVehicleData;
import com.melbevan.otx.services.vehicle.model.Signal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common helpers of the applications: run modes, MDX data of signals and module networks.
 */
public class Common {

	private static final Logger LOG = LoggerFactory.getLogger(Common.class);

	/**
	 * @return true if the property offline.mode is set to true
	 */
	public static boolean checkOfflineMode() {
		return PropertyManager.getBooleanProperty("offline.mode", false);
	}

	/**
	 * @return true if the property fake.connection is set to true
	 */
	public static boolean checkFakeConnection() {
		return PropertyManager.getBooleanProperty("fake.connection", false);
	}

	/**
	 * Returns the size of the signal's DID as the MDX defines it.
	 *
	 * @param signal signal of the DID
	 * @param application application reading the signal
	 * @return size in bytes, 0 if the DID cannot be resolved
	 */
	public static long getSignalMdxDidSize(Signal signal, Application application) {
		Did did = resolveSignalDid(signal, application);
		// An unresolved DID gives 0; its error has already been logged.
		return did == null ? 0 : did.getSize();
	}

	/**
	 * Returns the type of the signal's DID as the MDX defines it.
	 *
	 * @param signal signal of the DID
	 * @param application application reading the signal
	 * @return DID type, null if the DID cannot be resolved
	 */
	public static DidType getSignalMdxDidType(Signal signal, Application application) {
		Did did = resolveSignalDid(signal, application);
		// An unresolved DID gives null; its error has already been logged.
		return did == null ? null : did.getType();
	}

	private static Did resolveSignalDid(Signal signal, Application application) {
		try {
			// Resolution uses only the signal's node address and name. The application only feeds
			// the log message and may be null.
			return MdxResolver.resolveDid(signal.getNodeAddress(), signal.getName());
		} catch (MdxResolutionException e) {
			LOG.error("Unable to resolve DID {} of signal {} for {}", signal.getName(), signal.getSignalId(),
					application == null ? null : application.getTitle(), e);
			// Every resolution failure is logged once here and turned into null.
			return null;
		}
	}

	/**
	 * @param nodeAddress node address of the module
	 * @return name of the network the module is on
	 */
	public static String getModuleNetworkType(int nodeAddress) {
		// The vehicle data is fetched anew on every call.
		VehicleData data = CommandHelper.getCommandInvoker().invoke(new GetVehicleData());
		return data.getNodeNetwork(nodeAddress);
	}
}
