/* Stand-in for the DSP diagnostic session input: a plain replacement, not the real platform class. */
package com.melbevan.dsp.domain.vehicle.services;

public class DiagSessionInput {

	public enum Session {
		EXTENDED
	}
}
