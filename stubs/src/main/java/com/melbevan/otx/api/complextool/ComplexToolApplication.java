/* Stand-in for the complex tool framework's running tool application: a plain replacement, not the real platform class. */
package com.melbevan.otx.api.complextool;

import com.melbevan.fdt.hmi.core.device.DeviceHandlingResponse;
import com.melbevan.otx.api.complextool.exceptions.ComplexToolException;
import com.melbevan.otx.services.application.model.Application;
import com.melbevan.stubs.SimulatedVehicle;

public class ComplexToolApplication {

	private final Application application;

	private ComplexToolApplication(Application application) {
		this.application = application;
	}

	/** The running tool application; fails when none runs. */
	public static ComplexToolApplication getInstance() {
		if (SimulatedVehicle.application == null) {
			throw new ComplexToolException("No complex tool application is running");
		}
		return new ComplexToolApplication(SimulatedVehicle.application);
	}

	public Application getApplication() {
		return application;
	}

	/** The user's answer to a device loss. */
	public DeviceHandlingResponse getDeviceConnection() {
		return SimulatedVehicle.deviceAnswer;
	}
}
