/* Stand-in for the platform's vehicle module model: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.vehicle.model;

import java.util.HashMap;
import java.util.Map;

public class Module {

	private final int nodeAddress;
	private final String acronym;
	private final String spec;
	private final Map<String, Parameter> parameters = new HashMap<String, Parameter>();

	public Module(int nodeAddress, String acronym, String spec, Parameter... parameters) {
		this.nodeAddress = nodeAddress;
		this.acronym = acronym;
		this.spec = spec;
		for (Parameter parameter : parameters) {
			this.parameters.put(parameter.getName(), parameter);
		}
	}

	public int getNodeAddress() {
		return nodeAddress;
	}

	public String getAcronym() {
		return acronym;
	}

	public String getSpec() {
		return spec;
	}

	/** The named parameter, or null when the module has none of that name. */
	public Parameter getParameter(String name) {
		return parameters.get(name);
	}
}
