/* Stand-in for the vehicle interface's DID value: a plain replacement, not the real platform class. */
package com.melbevan.etis.runtime.services.vehicle.comms.core.data;

import com.melbevan.etis.runtime.utils.io.ByteCollection;

public class DidValue {

	private final ByteCollection encodedValue;

	public DidValue(ByteCollection encodedValue) {
		this.encodedValue = encodedValue;
	}

	public ByteCollection getEncodedValue() {
		return encodedValue;
	}
}
