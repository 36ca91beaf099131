/* Stand-in for the HMI's module toolbox: a plain replacement over the simulated selection, not the real platform class. */
package com.melbevan.fdt.hmi.host.moduletoolbox;

import com.melbevan.otx.services.vehicle.model.Module;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.List;

public final class ToolboxManagerSingleton {

	private static final ToolboxManagerSingleton INSTANCE = new ToolboxManagerSingleton();

	private ToolboxManagerSingleton() {
	}

	public static ToolboxManagerSingleton getInstance() {
		return INSTANCE;
	}

	public List<Module> getSelectedModules() {
		return SimulatedVehicle.selectedModules;
	}

	public List<Integer> getNotRespondedModulesList() {
		return SimulatedVehicle.notRespondedModules;
	}
}
