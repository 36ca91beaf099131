/* Stand-in for the platform's vehicle parameter model: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.vehicle.model;

public class Parameter {

	private final String name;
	private final String value;

	public Parameter(String name, String type, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
