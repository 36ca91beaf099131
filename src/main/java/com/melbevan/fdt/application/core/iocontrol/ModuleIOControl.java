/*
 * Drives I/O control of one module through the comms service. The constructor resolves a
 * ModuleController for the node address. That controller requests security access and creates a
 * DidController lazily, and the DidController is then shared by the adjustment and release calls.
 * Every public operation logs comms failures and returns false instead of throwing.
 */
package com.melbevan.fdt.application.core.iocontrol;

import com.melbevan.etis.runtime.utils.io.ByteCollection;
import com.melbevan.fdt.application.core.comms.CommsServices;
import com.melbevan.fdt.comms.DidController;
import com.melbevan.fdt.comms.ModuleController;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.comms.types.SecurityLevel;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModuleIOControl {
	
	private static final transient Logger LOG = LoggerFactory.getLogger(ModuleIOControl.class);
	
	/**
	 * Created on the first successful getDidController call, then reused by both
	 * shortTermAdjustment and returnControlToECU.
	 */
	private DidController didController = null;
	private ModuleController moduleController = null;
	private CommsServices commsService;
	private int moduleNodeAddress;
	/**
	 * Sent as the mask argument by both the adjustment and the release, so the two calls address
	 * the same mask.
	 */
	static final ByteCollection PB_FINAL_MASK = new ByteCollection(0);
	static final ByteCollection PB_FINAL_VALUE = new ByteCollection((byte)0xFF, 1);
	/**
	 * The DID that both shortTermAdjustment and returnControlToECU pass to getDidController.
	 */
	static final int INJ_RUN_CTRL = 0x30B;

    public ModuleIOControl(CommsServices connectService, int moduleNodeAddress) {
        this.commsService = connectService;
        this.moduleNodeAddress = moduleNodeAddress;
        this.moduleController = getModuleController();
    }
    
	public boolean shortTermAdjustment(int value){
		boolean success = false;
		// ByteBuffer writes big-endian, so index 3 holds the lowest byte; for example 300 (0x12C)
		// gives 0x2C, which is 44.
		byte[] byteArray = ByteBuffer.allocate(4).putInt(value).array();

		//Keep only the lowest byte of the value (0 to 255)
		 ByteCollection bc = new ByteCollection(byteArray[3], 1);		 
		try {
			// getDidController returns null when creation failed; that is reported as false.
			DidController controller = getDidController(INJ_RUN_CTRL);
			if (controller != null) {
				controller.shortTermAdjustment(bc, PB_FINAL_MASK);
				success = true;
			}
		} catch (FdtCommsException | IllegalArgumentException e) {
			LOG.info(e.getMessage() + e + ": FAILED shortTermAdjustment - ModifyPID " );
			success = false;
		}
		
		return success;
	}
	
	public boolean returnControlToECU(int value){
		boolean success = false;

		try {
			// Returns false without sending when no controller could be created, as in
			// shortTermAdjustment.
			DidController controller = getDidController(INJ_RUN_CTRL);
			if (controller != null) {
				controller.returnControlToECU(PB_FINAL_MASK);
				success = true;
			}

        } catch (FdtCommsException e) {
			LOG.error("returnControlToECU" + e);
			LOG.info(e.getMessage() + ": FAILED returnControlToECU - Exit Command " );
			
		}
		
		return success;
	}



	public boolean sendSecurityAccess() {
		boolean success = false;
		try {
			// A null module controller means the constructor's lookup failed, so nothing is sent
			// and false is returned.
			if (moduleController != null) {
				moduleController.requestSecurityAccess(SecurityLevel.LEVEL_3);
				success = true;
			}
		} catch (FdtCommsException e) {
			LOG.error("sendSecurityAccess" + e);
			LOG.info(e.getMessage() +":Security Request failed for module");
			success = false;
		}

		return success;
	}

    public DidController getDidController(int did){
		try {
			// Once a controller is cached, it is returned for any later did; only the first
			// successful call's did is used to create it.
			if (didController == null && moduleController != null) {
				didController = moduleController.createDidController(did);
			}
		} catch (FdtCommsException e) {
			LOG.info(e + ":" + "Failed to create DidController for DID:" + did);
		}
		return didController;
	}

    /**
     * Returns null when the comms service throws; the constructor stores that null and later calls
     * then report failure.
     */
    public ModuleController getModuleController(){
		if (moduleController == null) {
			try {
				moduleController = commsService.getModuleController(moduleNodeAddress);
			} catch (FdtCommsException e) {
				LOG.error("getModuleController failed", e);
			}
		}
		return moduleController;
	}

    
    


}
