package com.melbevan.fdt.application.core.dtc;

/**
 * Negative response code of a failed request, or -1 for any other failure.
 */
public class NRCodeOrError
{
    /**
     * Fixed at construction; -1 means the failure carried no negative response code.
     */
    private final int negResCode;

    public NRCodeOrError(int negResCode)
    {
        this.negResCode = negResCode;
    }

    public int getNegResCode()
    {
        return negResCode;
    }
}
