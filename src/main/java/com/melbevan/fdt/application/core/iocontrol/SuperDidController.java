package com.melbevan.fdt.application.core.iocontrol;

import com.melbevan.etis.runtime.mdx.DidType;
import com.melbevan.etis.runtime.utils.io.ByteCollection;
import com.melbevan.fdt.application.core.comms.CommsServicesReadPCM;
import com.melbevan.fdt.application.core.dtc.NRCHandler;
import com.melbevan.fdt.application.core.dtc.NRCodeOrError;
import com.melbevan.fdt.application.core.utils.Common;
import com.melbevan.fdt.application.core.utils.CommonParamUtils;
import com.melbevan.fdt.comms.DidController;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.hmi.core.commands.CommandHelper;
import com.melbevan.otx.command.Command;
import com.melbevan.otx.services.application.command.GetBatonOwner;
import com.melbevan.otx.services.application.model.BatonOwner;
import com.melbevan.otx.services.vehicle.model.Signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class to hold the DID Controller and its signals
 *
 */
public class SuperDidController
{
    private static final Logger LOG = LoggerFactory.getLogger(SuperDidController.class);
    private HashMap<String, SuperSignal> signalMap; //signalId, SuperSignal
    private DidController didController;
    private String parameter = "";
    private ArrayList<Signal> releasedSignals = new ArrayList<Signal>();
    private NRCodeOrError nrcOrError;

    /**
     * Constructs SuperDidController with the given didController.
     *  @param didController The DID Controller send over the wire.
     */
    public SuperDidController(DidController didController)
    {
        signalMap = new HashMap<>();
        this.didController = didController;
    }

    /**
     * Adds SuperSignal into signalMap.
     *  @param signal {@link SuperSignal} signal
     */
    public void addSignal(SuperSignal signal)
    {
        // The first signal added for an id wins. A later signal with the same id is ignored, not
        // swapped in.
        if (!getSignalMap().containsKey(signal.getSignal().getSignalId()))
        {
            signalMap.put(signal.getSignal().getSignalId(), signal);
        }
    }

    /**
     * Returns SuperSignal associated with the signalId.
     *  @param signalId Signal.signalId
     *  @return Matching SuperSignal, null if found none
     */
    public SuperSignal getSignal(String signalId)
    {
        return signalMap.get(signalId);
    }

    /**
     * get the signal map
     * @return map of SuperSignals in this SuperDidController, keyed by signal id
     */
    public HashMap<String, SuperSignal> getSignalMap()
    {
        return signalMap;
    }

    /**
     * Returns the DID Controller.
     *
     * @return DID Controller
     */
    public DidController getDidController()
    {
        return didController;
    }

    /**
     * This method is to get ReleaseSignals Parameter Value for the specified Signal and if its value is equals to 'SINGLE_STATE_ENCODED_DID',
     * Module Controller remove all the Signal whose Parameter Value is equals to 'SINGLE_STATE_ENCODED_DID' from the Map after releasing Control
     * @return true if no exceptions
     */
    public boolean clearDidSignals()
    {
        boolean noExceptions = true;
        // Only the SINGLE_STATE_ENCODED_DID algorithm releases and drops signals. For any other
        // value the map is left as is and true is returned.
        if (parameter.equalsIgnoreCase("SINGLE_STATE_ENCODED_DID"))
        {
            noExceptions = releaseSignals();
            // This runs even when the release failed. Only signals that actually returned control
            // are in releasedSignals, so failed or unreached signals stay in the map.
            clearReleasedSignalsFromMap();
        }
        return noExceptions;
    }

    /**
     * @return true if all signals were released from didcontroller without errors
     */
    public boolean releaseSignals()
    {
        boolean noExceptions = true;
        //Clear Signal and release Control Enabled
        releasedSignals.clear();
        for (Map.Entry<String, SuperSignal> entry : signalMap.entrySet())
        {
            SuperSignal signal = entry.getValue();
            if (signal.isControlEnabled())
            {
                // The flag goes false before the call and back to true only on success. After a
                // failure it stays false, and the break skips the remaining signals. HashMap order
                // is unspecified, so which signals go unreleased is not fixed.
                noExceptions = false;
                try
                {
                    getDidController().returnControlToECU(signal.getMask());
                    noExceptions = true;
                    releasedSignals.add(signal.getSignal());
                    LOG.info("Cleared Signal and released control:" + signal.getSignal().getSignalId());

                }
                catch (FdtCommsException e)
                {
                    LOG.error("releaseSignals " + e);
                    LOG.info(e.getMessage() + ": FAILED returnControlToECU - Clear Signals ");

                    // The last error is kept so callers can read it through getNrcOrError.
                    nrcOrError = NRCHandler.handleFdtCommsExceptions(e);
                    break;
                }
            }
        }
        return noExceptions;
    }

    /**
     * if ModuleController.parameter.equalsIgnoreCase("SINGLE_STATE_ENCODED_DID"), this method removes the signal from the signalMap
     */
    private void clearReleasedSignalsFromMap()
    {
        // Remove the Controlled Signal from SUPER SINGLE_STATE_ENCODED DID signalMap
        for (Signal releasedSignal : releasedSignals)
        {
            signalMap.remove(releasedSignal.getSignalId());
        }
    }

    /**
     * resets signals back to default
     */
    public void clearAllSignals()
    {
        // The result is dropped here, and no signals are removed from the map.
        releaseSignals();
    }

    /**
     * Computes the finalMask for the given signal. If signal.DATALOGGER_ALGORITHM parameter is set to:
     * <ul>
     *  <li> DONOT_OR_BITS, return signal's mask.</li>
     *  <li> ALL_MASK_BITS, compute and return all mask bits.   </li>
     *  <li>none, return the masks of all signals of this DID OR'd together</li>
     * </ul>
     *
     *  @param signal The superSignal
     *  @return Computed mask
     */
    public ByteCollection computeFinalMask(SuperSignal signal)
    {
        int size = signal.getMask().getSize();
        ByteCollection maskCollection = new ByteCollection(size);
        // Compute FINAL MASK
        if (parameter.equalsIgnoreCase("ALL_MASK_BITS"))
        {
            // ALL_MASK_BITS sizes the mask from the MDX DID size, not the signal's mask size. A
            // 3-byte DID gives FF FF FF.
            BatonOwner owner = CommandHelper.getCommandInvoker().invoke(new GetBatonOwner());
            int byteCount = (int) Common.getSignalMdxDidSize(signal.getSignal(), owner.getApplication());
            ByteCollection allBitsMask = new ByteCollection(byteCount);
            for (int i = 0; i < byteCount; i++)
            {
                allBitsMask.setByte(i, (byte) 0xFF);
            }
            return allBitsMask;
        }
        if (parameter.equalsIgnoreCase("DONOT_OR_BITS"))
        {
            // This returns the signal's own mask object, so callers see the same instance.
            return signal.getMask();
        }

        //NORMAL CASE - All Masks are Or'd

        for (Map.Entry<String, SuperSignal> entry : getSignalMap().entrySet())
        {
            SuperSignal localSuperSignal = entry.getValue();
            // Every signal of this DID is ORed in, the passed one included. Masks 0x01 and 0x04
            // give 0x05. The result length comes from the passed signal's mask.
            maskCollection.or(localSuperSignal.getMask());
        }

        return maskCollection;
    }

    /**
     * Computes the next final value for the given signal.
     * If signal.DATALOGGER_ALGORITHM parameter is set to:
     * <ul>
     *  <li> DONOT_OR_BITS, return final value for the current signal. </li>
     *  <li> None, return cumulative bits to be set for the given signal.  </li>
     * </ul>
     *
     *  @param signal The superSignal
     *  @return Computed final value
     */
    public ByteCollection computeFinalValue(SuperSignal signal)
    {
        ByteCollection finalValue = signal.getCurrentValue();
        ByteCollection valueCollection;
        //Logic for packetized/bitmapped Signals to or all bits per DID
        DidType didType;

        // VW_GGDS signals skip the DID type lookup and keep their own current value.
        if (!signal.getSignal().getSpec().contains("VW_GGDS"))
        {
            BatonOwner owner = CommandHelper.getCommandInvoker().invoke(new GetBatonOwner());
            didType = Common.getSignalMdxDidType(signal.getSignal(), owner.getApplication());
            if (didType == DidType.BITMAPPED || didType == DidType.PACKETED)
            {
                int byteCount = (int) Common.getSignalMdxDidSize(signal.getSignal(), owner.getApplication());
                valueCollection = new ByteCollection(byteCount);
                //FINAL VALUE FALLTHRU
                if (parameter.equalsIgnoreCase("DONOT_OR_BITS"))
                {
                    // This is checked after the baton and MDX lookups, so DONOT_OR_BITS still
                    // performs them.
                    return finalValue;
                }

                for (Map.Entry<String, SuperSignal> entry : getSignalMap().entrySet())
                {
                    SuperSignal localSuperSignal = entry.getValue();
                    valueCollection.or(localSuperSignal.getCurrentValue());
                }
                // The ORed bytes are copied into a fresh collection sized to the DID.
                finalValue = new ByteCollection(valueCollection.toArray(), valueCollection.getSize());

            }
        }
        return finalValue;
    }

    /**
     * Performs shortTermAdjustment using signal's finalMask and finalValue,
     * or using the DATALOGGER_IO_BITS_NOREAD parameter values when present.
     *
     *  @param signal The superSignal
     *  @return true if no exceptions, false otherwise
     */
    public boolean shortTermAdjustment(SuperSignal signal)
    {
        boolean performedSTA = false;

        ByteCollection signalValue = null;
        ByteCollection signalMask = null;

        String ioBitsNoReadValue = CommonParamUtils.getSignalParameter(signal.getSignal(), "DATALOGGER_IO_BITS_NOREAD");
        // Values from this parameter take precedence. Mask and value are the same collection.
        if (!ioBitsNoReadValue.isEmpty())
        {
            try
            {
                signalValue = getIOValuesFromParam(signal, ioBitsNoReadValue);
                signalMask = signalValue;
            }
            catch (RuntimeException e)
            {
                // A malformed parameter, such as too few fields or a non-numeric entry, falls back
                // to the computed mask and value below.
                LOG.error("Failed to read DATALOGGER_IO_BITS_NOREAD for from MDL2", e);
            }
        }

        if (signalMask == null || signalValue == null)
        {
            signalMask = computeFinalMask(signal);
            signalValue = computeFinalValue(signal);
        }

        try
        {
            performedSTA = performShortTermAdjustment(signal, signalValue, signalMask);
        }
        catch (FdtCommsException e)
        {
            // On failure the error is stored and false is returned.
            LOG.info(e.getMessage() + e + ": FAILED shortTermAdjustment - ModifyPID ");
            nrcOrError = NRCHandler.handleFdtCommsExceptions(e);
            LOG.info("Error code ->" + nrcOrError.getNegResCode());
        }

        return performedSTA;
    }

    private boolean performShortTermAdjustment(SuperSignal signal, ByteCollection signalValue, ByteCollection signalMask)
            throws FdtCommsException
    {
        boolean performedSTASuccessfully;
        // A node address with more than four decimal digits takes the 29-bit path, where the mask
        // is not sent.
        if (CommsServicesReadPCM.isVw() && String.valueOf(signal.getSignal().getNodeAddress()).length() > 4)
        {
            getDidController().shortTermAdjustment29bit(signalValue);
            performedSTASuccessfully = true;
        }
        else
        {
            if (signal.getSignal().getSpec().contains("VW_GGDS"))
            {
                performShortTermAdjustmentVW(signal, signalValue);
            }
            else
            {
                getDidController().shortTermAdjustment(signalValue, signalMask);
            }
            performedSTASuccessfully = true;
        }
        return performedSTASuccessfully;
    }

    private void performShortTermAdjustmentVW(SuperSignal signal, ByteCollection signalValue)
            throws FdtCommsException
    {
        // A missing ioType is raised as a comms error, so shortTermAdjustment logs it and returns
        // false.
        if (VwIOHelper.getStoredValues().get(signal.getSignal().getSignalId()).getIoType() != null)
        {
            ByteCollection mask = VwIOHelper.computeMask(signal.getSignal());
            shortTermAdjustmentVw(signal, signalValue, mask);
        }
        else
        {
            throw new FdtCommsException("Invalid or null VW IO type data");
        }
    }

    private void shortTermAdjustmentVw(SuperSignal signal, ByteCollection signalValue, ByteCollection mask)
            throws FdtCommsException
    {
        // Control is returned with an empty mask before the new adjustment is sent.
        getDidController().returnControlToECU(new ByteCollection());
        // Stored ioType, size and timer are parsed as decimal. A NumberFormatException is not
        // caught here.
        int ioType = Integer.parseInt(VwIOHelper.getStoredValues().get(signal.getSignal().getSignalId()).getIoType());
        int size = Integer.parseInt(VwIOHelper.getStoredValues().get(signal.getSignal().getSignalId()).getSize());
        int timer = Integer.parseInt(VwIOHelper.getStoredValues().get(signal.getSignal().getSignalId()).getTimer());

        getDidController().shortTermAdjustmentVW(ioType, signalValue, mask, size, timer);
    }

    /**
     * Sends a returnControlToECU command   using the mask for the given superSignal
     * @param superSignal
     * @return true if command sent without exceptions
     */
    public boolean returnControlToECU(SuperSignal superSignal)
    {
        // This uses the same final mask as the adjustment, so the release covers the same bits.
        ByteCollection ioControlMask = computeFinalMask(superSignal);
        // Sending Return Control to ECU
        try
        {
            getDidController().returnControlToECU(ioControlMask);
            return true;
        }
        catch (FdtCommsException e)
        {
            nrcOrError = NRCHandler.handleFdtCommsExceptions(e);
            LOG.info("Error code ->" + nrcOrError.getNegResCode());
            LOG.error("returnControlToECU Failed" + e);
            LOG.info(e.getMessage() + ": FAILED returnControlToECU - Exit Command ");
        }

        return false;
    }

    /**
     * Returns the DATALOGGER_ALGORITHM parameter value.
     *  @return Parameter
     */
    public String getParameter()
    {
        return parameter;
    }

    /**
     * Sets the DATALOGGER_ALGORITHM parameter value for this didController.
     *
     *  @param parameter DATALOGGER_ALGORITHM value
     */
    public void setParameter(String parameter)
    {
        this.parameter = parameter;
    }

    public ArrayList<Signal> getReleasedSignals()
    {
        return releasedSignals;
    }

    public NRCodeOrError getNrcOrError() {
        return nrcOrError;
    }

    /**
     * Returns the IO Values from MDL, if available
     *
     *  @param superSignal The superSignal
     *  @param ioBitsNoReadValue The param's value
     */
    private ByteCollection getIOValuesFromParam(SuperSignal superSignal, String ioBitsNoReadValue)
    {
        //<number of parameters>~Parameter Name~Parameter Value~Parameter Name~Parameter Value~Parameter Name~Parameter Value...
        //2~DATALOGGER_IO_BITS_NOREAD~3~0~3~1~7~1~18~0~20~1
        //3~DATALOGGER_IO_BITS_NOREAD~18~0~20~1

        List<String> data = Arrays.asList(ioBitsNoReadValue.split("~"));
        // 0 - Number of parameters present
        // 1 - 'DATALOGGER_IO_BITS_NOREAD'
        // 2 - Ioc bit 1
        // 3 - Ioc Value 1   (integer value of boolean)
        // 4 -  Ioc bit 2
        // 5 - Ioc Value 2
        // 6 - (...)
        // 7 - (...)

        ByteCollection mask = superSignal.getMask();
        // Only the first two bit/value pairs are read. In 2~DATALOGGER_IO_BITS_NOREAD~3~0~3~1 both
        // pairs name bit 3, and the later value 1 wins. Fewer than six fields throws, and
        // shortTermAdjustment catches that.
        byte strtBit = Byte.parseByte(data.get(2));
        boolean strtBitVal = Integer.parseInt(data.get(3)) == 1;
        byte stopBit = Byte.parseByte(data.get(4));
        boolean stopBitVal = Integer.parseInt(data.get(5)) == 1;
        ByteCollection paramValue = new ByteCollection(superSignal.getMask().getSize());

        paramValue.setBit(strtBit, strtBitVal);
        paramValue.setBit(stopBit, stopBitVal);
        // ORing in the mask sets every mask bit, even one given value 0 above.
        paramValue.or(mask);

        return paramValue;
    }
}
