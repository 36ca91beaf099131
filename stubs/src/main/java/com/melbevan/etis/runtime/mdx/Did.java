/* Stand-in for the MDX DID definition: a plain replacement, not the real platform class. */
package com.melbevan.etis.runtime.mdx;

public class Did {

	private final DidType type;
	private final int size;
	private final double scale;

	public Did(DidType type, int size, double scale) {
		this.type = type;
		this.size = size;
		this.scale = scale;
	}

	public DidType getType() {
		return type;
	}

	/** Size of the DID value in bytes. */
	public int getSize() {
		return size;
	}

	/** Factor from the raw unsigned value to the converted value. */
	public double getScale() {
		return scale;
	}
}
