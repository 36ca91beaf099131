package com.melbevan.fdt.application.core.comms;

import com.melbevan.fdt.application.core.tools.framework.ModulesAndSystems;
import com.melbevan.fdt.application.core.utils.OTAEventPopup;
import com.melbevan.fdt.comms.ModuleController;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.hmi.core.device.DeviceHandlingResponse;
import com.melbevan.fdt.hmi.core.widgets.PropertyManager;
import com.melbevan.fdt.hmi.host.moduletoolbox.ToolboxManagerSingleton;
import com.melbevan.otx.api.complextool.ComplexToolApplication;
import com.melbevan.otx.services.application.model.Application;
import com.melbevan.otx.services.vehicle.model.Module;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vehicle communication services shared by the applications: module controllers, the running tool
 * application, its modules and the handling of device losses and OTA negative responses.
 */
public class CommsServices {

	private static final Logger LOG = LoggerFactory.getLogger(CommsServices.class);

	/** NRC an ECU answers while an OTA event is in progress. */
	public static final int OTA_IN_PROGRESS_NRC = 0xF0;

	/**
	 * Built by getModulesAndSystems from the application running at its first call, and never
	 * rebuilt afterwards.
	 */
	private ModulesAndSystems modulesAndSystems = null;

	/**
	 * Stays OK until a device loss stores the device connection's answer. Each handleDeviceLoss
	 * overwrites it.
	 */
	private DeviceHandlingResponse deviceHandlingResponse = DeviceHandlingResponse.OK;

	/**
	 * Creates a module controller for the node.
	 *
	 * @param nodeAddress node address of the module
	 * @return module controller of the node
	 * @throws FdtCommsException if the module cannot be loaded
	 */
	public ModuleController getModuleController(int nodeAddress) throws FdtCommsException {
		// A new controller is made on every call; nothing is kept per node.
		return new ModuleController(nodeAddress);
	}

	/**
	 * @return the running complex tool application
	 */
	public ComplexToolApplication getComplexToolApplication() {
		return ComplexToolApplication.getInstance();
	}

	/**
	 * @return the application of the running complex tool application
	 */
	public Application getApplication() {
		return getComplexToolApplication().getApplication();
	}

	/**
	 * @return systems and modules of the running application, made on first use
	 */
	public ModulesAndSystems getModulesAndSystems() {
		// Once set, later changes of the running application are not picked up.
		if (modulesAndSystems == null) {
			modulesAndSystems = new ModulesAndSystems(getApplication());
		}
		return modulesAndSystems;
	}

	/**
	 * @return modules selected in the module toolbox
	 */
	public List<Module> getSelectedModules() {
		return ToolboxManagerSingleton.getInstance().getSelectedModules();
	}

	/**
	 * @return true if the property dataneutral.support is set to true
	 */
	public boolean useDataNeutralSupport() {
		return PropertyManager.getBooleanProperty("dataneutral.support", false);
	}

	/**
	 * Stores the latest answer to the device handling.
	 *
	 * @param deviceHandlingResponse answer of the device handling
	 */
	public void setDeviceHandlingResponse(DeviceHandlingResponse deviceHandlingResponse) {
		this.deviceHandlingResponse = deviceHandlingResponse;
	}

	/**
	 * Asks the tool application's device connection how to go on after a device loss.
	 *
	 * @param e failure that showed the device loss
	 * @return the answer: OK_RETRY to retry, otherwise give up
	 */
	public DeviceHandlingResponse handleDeviceLoss(Exception e) {
		LOG.error("Device loss", e);
		// The device connection is asked again on every loss; an earlier answer is never reused.
		setDeviceHandlingResponse(getComplexToolApplication().getDeviceConnection());
		return deviceHandlingResponse;
	}

	/**
	 * @param nrc negative response code
	 * @return true if the code tells that an OTA event is in progress
	 */
	public boolean checkIfOTANRC(int nrc) {
		// Exact match only; every other code gives false.
		return nrc == OTA_IN_PROGRESS_NRC;
	}

	/**
	 * Shows the OTA event popup when the negative responses hold the OTA-in-progress NRC.
	 *
	 * @param nrcs negative response codes received
	 * @return true if an OTA event is in progress
	 */
	public boolean checkOTANegativeResponse(List<Integer> nrcs) {
		// A null list counts as no OTA event and shows nothing. The int is autoboxed to Integer,
		// so entries match by value. The popup opens on every matching call.
		if (nrcs != null && nrcs.contains(OTA_IN_PROGRESS_NRC)) {
			OTAEventPopup.showOTAEventInfoPopup();
			return true;
		}
		return false;
	}
}
