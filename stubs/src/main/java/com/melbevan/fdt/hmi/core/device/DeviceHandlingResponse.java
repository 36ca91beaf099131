/* Stand-in for the HMI's answers to a device loss: a plain replacement so that the application core builds and runs, not the real platform type. */
package com.melbevan.fdt.hmi.core.device;

public enum DeviceHandlingResponse {
	OK, OK_RETRY, CANCEL
}
