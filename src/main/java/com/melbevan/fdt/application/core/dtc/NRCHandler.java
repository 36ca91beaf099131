package com.melbevan.fdt.application.core.dtc;

import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.comms.exceptions.NegativeResponsesException;

import java.util.List;

/**
 * Turns comms failures into negative response codes.
 */
public class NRCHandler
{
    /**
     * @param e failure of a request
     * @return the first negative response code of a negative response, otherwise -1
     */
    public static NRCodeOrError handleFdtCommsExceptions(FdtCommsException e)
    {
        // Only a NegativeResponsesException carries codes. Any other failure, including a null e,
        // gives -1.
        if (e instanceof NegativeResponsesException)
        {
            List<Integer> nrcs = ((NegativeResponsesException) e).getNegativeResponses();
            // Only the first code is kept. A null or empty list also gives -1.
            if (nrcs != null && !nrcs.isEmpty())
            {
                return new NRCodeOrError(nrcs.get(0));
            }
        }
        return new NRCodeOrError(-1);
    }
}
