package com.melbevan.fdt.application.core.comms;

/**
 * Ignition state read from the PCM.
 */
public enum IgnitionState {
	/**
	 * Ordinals follow this order, so reordering changes ordinal() and compareTo results.
	 */
	ON, OFF, NO_RESPONSE, NEGATIVE_RESPONSE, OTA_NEGATIVE_RESPONSE
}
