/* Stand-in for the platform's service registry: a plain replacement, not the real platform class. */
package com.melbevan.dsp.domain.utilities.helpers;

import com.melbevan.dsp.domain.selftest.service.RetrieveDTCService;
import com.melbevan.dsp.domain.vehicle.comms.j2534impl.J2534VehicleComms;
import com.melbevan.dsp.domain.vehicle.services.SelftestService;
import com.melbevan.fdt.hmi.core.commands.CommandHelper;
import com.melbevan.otx.command.invoker.CommandInvoker;

import java.util.HashMap;
import java.util.Map;

public final class ServiceHelper {

	private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

	private ServiceHelper() {
	}

	/** The one service of that type: the command invoker, the J2534 comms or the self-test service. */
	public static synchronized <T> T getService(Class<T> type) {
		if (!SERVICES.containsKey(type)) {
			if (type == CommandInvoker.class) {
				SERVICES.put(type, CommandHelper.getCommandInvoker());
			} else if (type == J2534VehicleComms.class) {
				SERVICES.put(type, new J2534VehicleComms());
			} else if (type == SelftestService.class) {
				SERVICES.put(type, RetrieveDTCService.getSingleton(null));
			} else {
				throw new IllegalArgumentException("No service " + type.getName());
			}
		}
		return type.cast(SERVICES.get(type));
	}
}
