/* Stand-in for the module comms' security levels: a plain replacement, not the real platform type. */
package com.melbevan.fdt.comms.types;

public enum SecurityLevel {
	LEVEL_3(3);

	private final int id;

	SecurityLevel(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
