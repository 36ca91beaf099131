/* Stand-in for the platform's byte collection: a plain replacement, not the real platform class. */
package com.melbevan.etis.runtime.utils.io;

import java.util.Arrays;

public class ByteCollection {

	private final byte[] bytes;

	public ByteCollection() {
		this(0);
	}

	public ByteCollection(int size) {
		bytes = new byte[size];
	}

	/** A collection of size bytes, each of them value. */
	public ByteCollection(byte value, int size) {
		this(size);
		Arrays.fill(bytes, value);
	}

	/** A collection of the first size bytes of data. */
	public ByteCollection(byte[] data, int size) {
		bytes = Arrays.copyOf(data, size);
	}

	public int getSize() {
		return bytes.length;
	}

	public void setByte(int index, byte value) {
		bytes[index] = value;
	}

	/** Sets or clears bit index % 8 of byte index / 8. */
	public void setBit(int index, boolean value) {
		int bit = 1 << (index % 8);
		bytes[index / 8] = (byte) (value ? bytes[index / 8] | bit : bytes[index / 8] & ~bit);
	}

	/** ORs other into this collection over the shorter of the two lengths. */
	public void or(ByteCollection other) {
		for (int i = 0; i < Math.min(bytes.length, other.bytes.length); i++) {
			bytes[i] |= other.bytes[i];
		}
	}

	public byte[] toArray() {
		return bytes.clone();
	}

	/** The bytes as upper-case hex, e.g. [1F,40]. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("[");
		for (int i = 0; i < bytes.length; i++) {
			text.append(i > 0 ? "," : "").append(String.format("%02X", bytes[i]));
		}
		return text.append(']').toString();
	}
}
