package com.melbevan.fdt.application.core.iocontrol;

import com.melbevan.etis.runtime.utils.io.ByteCollection;
import com.melbevan.otx.services.vehicle.model.Signal;

import java.util.HashMap;
import java.util.Map;

/**
 * IO control data of VW signals.
 */
public class VwIOHelper
{
    /**
     * One map shared by all callers and handed out as is. Changes made through getStoredValues are
     * seen everywhere, and entries stay until removed.
     */
    private static final Map<String, VwIOValues> STORED_VALUES = new HashMap<>();

    /**
     * Returns the stored VW IO values.
     *  @return map of signal id to its VW IO values
     */
    public static Map<String, VwIOValues> getStoredValues()
    {
        return STORED_VALUES;
    }

    /**
     * Computes the mask of a signal.
     *  @param signal the signal
     *  @return mask with the signal's bits, start bit to end bit, set
     */
    public static ByteCollection computeMask(Signal signal)
    {
        // The size covers the end bit: bits 4 to 11 need 11 / 8 + 1 = 2 bytes. A start bit above
        // the end bit sets no bits.
        ByteCollection mask = new ByteCollection(signal.getEndBit() / 8 + 1);
        for (int bit = signal.getStartBit(); bit <= signal.getEndBit(); bit++)
        {
            mask.setBit(bit, true);
        }
        return mask;
    }

    /**
     * VW IO values of one signal, as decimal strings.
     */
    public static class VwIOValues
    {
        private final String ioType;
        private final String size;
        private final String timer;

        public VwIOValues(String ioType, String size, String timer)
        {
            this.ioType = ioType;
            this.size = size;
            this.timer = timer;
        }

        public String getIoType()
        {
            return ioType;
        }

        public String getSize()
        {
            return size;
        }

        public String getTimer()
        {
            return timer;
        }
    }
}
