/* Stand-in for the platform's vehicle signal model: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.vehicle.model;

import java.util.Set;

public class Signal {

	private final int name;
	private final String signalId;
	private final int startBit;
	private final int endBit;
	private final String spec;
	private final Module module;
	private final Set<Parameter> parameters;

	/**
	 * @param name the DID the signal belongs to
	 * @param startBit first bit of the signal in the DID value, counted from bit 0 of byte 0
	 * @param endBit last bit of the signal
	 */
	public Signal(int id, int name, String signalId, int startBit, int endBit, String spec, Module module,
			Set<Parameter> parameters, String description, String units) {
		this.name = name;
		this.signalId = signalId;
		this.startBit = startBit;
		this.endBit = endBit;
		this.spec = spec;
		this.module = module;
		this.parameters = parameters;
	}

	public int getName() {
		return name;
	}

	public String getSignalId() {
		return signalId;
	}

	public int getStartBit() {
		return startBit;
	}

	public int getEndBit() {
		return endBit;
	}

	public String getSpec() {
		return spec;
	}

	public int getNodeAddress() {
		return module.getNodeAddress();
	}

	public Set<Parameter> getParameters() {
		return parameters;
	}
}
