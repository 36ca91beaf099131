package com.melbevan.fdt.application.core.iocontrol;

import com.melbevan.etis.runtime.utils.io.ByteCollection;
import com.melbevan.otx.services.vehicle.model.Signal;

/**
 * A signal under IO control: its mask within the DID, the value to set and whether control is enabled.
 */
public class SuperSignal
{
    private final Signal signal;
    /**
     * The mask is fixed; only the value and the control flag change after construction.
     */
    private final ByteCollection mask;
    private ByteCollection currentValue;
    /**
     * Control starts disabled.
     */
    private boolean controlEnabled = false;

    /**
     * Constructs SuperSignal.
     *  @param signal the signal
     *  @param mask the signal's bits within the DID
     */
    public SuperSignal(Signal signal, ByteCollection mask)
    {
        this.signal = signal;
        this.mask = mask;
        // Starts with the mask's size. setCurrentValue may later put in a collection of any size.
        this.currentValue = new ByteCollection(mask.getSize());
    }

    public Signal getSignal()
    {
        return signal;
    }

    public ByteCollection getMask()
    {
        return mask;
    }

    public ByteCollection getCurrentValue()
    {
        return currentValue;
    }

    public void setCurrentValue(ByteCollection currentValue)
    {
        this.currentValue = currentValue;
    }

    public boolean isControlEnabled()
    {
        return controlEnabled;
    }

    public void setControlEnabled(boolean controlEnabled)
    {
        this.controlEnabled = controlEnabled;
    }
}
