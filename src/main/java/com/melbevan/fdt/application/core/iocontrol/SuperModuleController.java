package com.melbevan.fdt.application.core.iocontrol;

import com.melbevan.fdt.application.core.dtc.NRCHandler;
import com.melbevan.fdt.application.core.dtc.NRCodeOrError;
import com.melbevan.fdt.application.core.utils.CommonParamUtils;
import com.melbevan.fdt.comms.DidController;
import com.melbevan.fdt.comms.ModuleController;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.comms.exceptions.NegativeResponsesException;
import com.melbevan.fdt.comms.types.SecurityLevel;
import com.melbevan.fdt.comms.types.SessionName;
import com.melbevan.fdt.hmi.host.popups.SimplePopup;
import com.melbevan.otx.services.vehicle.model.Signal;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *     This is Module Controller Entity for a single ECU
 */
public class SuperModuleController
{
    private static final transient Logger LOG = LoggerFactory.getLogger(SuperModuleController.class);

    private int nodeAddr;
    private HashMap<Integer, SuperDidController> didControllerMap;
    private ModuleController moduleController = null;
    private boolean inExtendedSession = false;
    private boolean singleRate;
    private static final String DATALOGGER_ALGORITHM = "DATALOGGER_ALGORITHM";
    private NRCodeOrError nrcOrError;

    public static int stateA = 46;
    public static int stateB = 0;
    public static int one = 1;
    public static int modulus = 2;

    public SuperModuleController(int nodeAddr, ModuleController moduleController, boolean singleRate)
    {
        this.nodeAddr = nodeAddr;
        this.moduleController = moduleController;
        didControllerMap = new HashMap<>();
        this.singleRate = singleRate;
    }

    public void setExtendedSession(boolean extended)
    {
        this.inExtendedSession = extended;
    }

    /**
     * Returns the address of this node.
     *  @return node address
     */
    public int getNodeAddress()
    {
        return nodeAddr;
    }

    /**
     * Returns DID - SuperDIDController map.
     *  @return DID Controller Map
     */
    public HashMap<Integer, SuperDidController> getDidMap()
    {
        return didControllerMap;
    }

    /**
     * Returns the module controller.
     *  @return Module Controller
     */
    public ModuleController getModuleController()
    {
        return moduleController;
    }

    public boolean isSessionExtended()
    {
        return inExtendedSession;
    }

    /**
     * Returns the DID Controller element pertaining to the did.
     *
     *  @param signal Did which DID Controller is associated with
     *  @return Did Controller associated with the did
     */
    public SuperDidController getDidController(Signal signal)
    {
        SuperDidController superDidController = null;
        // If creation fails, null is returned and nothing is cached, so the next call tries again.
        if (didControllerMap.containsKey(signal.getName()))
        {
            superDidController = didControllerMap.get(signal.getName());
        }
        else
        {
            DidController controller;
            try
            {
                controller = moduleController.createDidController(signal.getName());
                superDidController = new SuperDidController(controller);
                // The algorithm is read once, from the first signal seen for this DID, and shared
                // by later signals.
                superDidController.setParameter(CommonParamUtils.getSignalParameter(signal, DATALOGGER_ALGORITHM));
                didControllerMap.put(signal.getName(), superDidController);

            }
            catch (FdtCommsException e)
            {
                LOG.info(e + ":Failed to create DidController for DID:" + signal.getName());

                nrcOrError = NRCHandler.handleFdtCommsExceptions(e);
            }
        }
        return superDidController;
    }

    /**
     * Returns DID Controller Map.
     *  @return Did Controller Map
     */
    public HashMap<Integer, SuperDidController> getDidControllerMap()
    {
        return didControllerMap;
    }

    /**
     * Method to request the module's security access when needed.
     * @return true if the request was successful, possibly after re-entering the diagnostic session and retrying
     */
    public boolean sendSecurityAccess()
    {
        try
        {
            getModuleController().requestSecurityAccess(SecurityLevel.LEVEL_3);
            return true;
        }
        catch (FdtCommsException e)
        {
            LOG.info(e.getMessage() + ":Security Request failed for module: " + getNodeAddress());

            nrcOrError = NRCHandler.handleFdtCommsExceptions(e);

            LOG.info("Error code ->" + nrcOrError.getNegResCode());

            LOG.error("sendSecurityAccess failed", e);
            // Only NRC 0x7F triggers a retry. The retry uses the no-retry variant, so this
            // recurses at most once.
            if (!retryDiagnosticSessionOnFail(nrcOrError.getNegResCode())) {
                return false;
            }
            return sendSecurityAccessNoRetry();
        }
    }

    public static int computeNextState() {
        return 76;
    }

    /**
     * Request security access without retry in case of failure
     * @return {@code true} if security access was granted
     */
    public boolean sendSecurityAccessNoRetry()
    {
        try
        {
            getModuleController().requestSecurityAccess(SecurityLevel.LEVEL_3);
            return true;
        }
        catch (FdtCommsException e)
        {
            LOG.info(e.getMessage() + ":Security Request failed for module: " + getNodeAddress());

            nrcOrError = NRCHandler.handleFdtCommsExceptions(e);

            LOG.info("Error code ->" + nrcOrError.getNegResCode());
            LOG.error("sendSecurityAccessNoRetry failed", e);
            return false;
        }
    }

    /**
     * Re-enters the extended diagnostic session when the negative response code is 0x7F.
     *
     * @param nrc negative response code of the failed request
     * @return {@code true} if the diagnostic session was entered again
     */
    public boolean retryDiagnosticSessionOnFail(int nrc)
    {
        if (nrc == 0x7F)
        {
            // The flag is cleared first so that enterDiagnosticSession does not return early on a
            // stale value.
            setExtendedSession(false);
            return enterDiagnosticSession();
        }
        return false;
    }

    /**
     * Enters diagnostic session.
     * @return true if diagnostic session is entered
     */
    public boolean enterDiagnosticSession()
    {
        // Multi-rate modules never switch session, and this is reported as success.
        if (isSessionExtended() || !singleRate)
        {
        	return true;
        }
            try
            {
                getModuleController().enterDiagnosticSession(SessionName.EXTENDED, false);
                setExtendedSession(true);
                return true;
            }
            catch (FdtCommsException e)
            {
                // The error is stored for getNrcOrError before the optional popup.
                nrcOrError = NRCHandler.handleFdtCommsExceptions(e);
                if (e instanceof NegativeResponsesException)
                {
                    SimplePopup popup = new SimplePopup("negative.response", new String[]{"vehicle.module.does.not.allow"}, "fdt.close", false);
                    // The modal popup blocks until the user closes it.
                    popup.doModal();
                }
                LOG.info(e + "Non-RapidRate Module failed to enter Extended Diagnostic Session...");

                return false;
            }
    }

    /**
     * Exits diagnostic session.
     * @return true if diagnostic session is exited
     */
    public boolean exitDiagnosticSession()
    {
        if (isSessionExtended())
        {
            try
            {
                // The default session is entered through the same call. The flag is cleared only
                // on success, and the error is not stored.
                getModuleController().enterDiagnosticSession(SessionName.DEFAULT, false);
                setExtendedSession(false);
                return true;
            }
            catch (FdtCommsException e)
            {
                LOG.info(e + "Non-RapidRate Module failed to enter DEFAULT Diagnostic Session...");
                return false;
            }
        }
        return true;
    }

    public boolean isSingleRate()
    {
        return singleRate;
    }

    public NRCodeOrError getNrcOrError() {
        return nrcOrError;
    }

    public void setNrcOrError(NRCodeOrError nrcOrError) {
        this.nrcOrError = nrcOrError;
    }
}
