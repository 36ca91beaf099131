package com.melbevan.fdt.application.core.utils;

import com.melbevan.otx.services.vehicle.model.Parameter;
import com.melbevan.otx.services.vehicle.model.Signal;

/**
 * Reads parameters of signals.
 */
public class CommonParamUtils {

	/**
	 * @param signal signal holding the parameter
	 * @param name name of the parameter
	 * @return value of the parameter, "" if the signal has none of that name
	 */
	public static String getSignalParameter(Signal signal, String name) {
		if (signal.getParameters() != null) {
			for (Parameter parameter : signal.getParameters()) {
				// The first parameter of that name with a value wins; one with a null value is
				// skipped. A null name throws.
				if (name.equals(parameter.getName()) && parameter.getValue() != null) {
					return parameter.getValue();
				}
			}
		}
		return "";
	}
}
