/* Stand-in for the vehicle interface's keyed response: a plain replacement, not the real platform class. */
package com.melbevan.etis.runtime.services.vehicle.comms.core.transaction;

import com.melbevan.etis.runtime.services.vehicle.comms.core.exception.NoSuchDataException;

import java.util.Collections;
import java.util.Set;

/** One module's answer: the key read and its data, from the response address. */
public class KeyedDataResponse<K, V> {

	private final long address;
	private final K key;
	private final V data;

	public KeyedDataResponse(long address, K key, V data) {
		this.address = address;
		this.key = key;
		this.data = data;
	}

	public long getAddress() {
		return address;
	}

	public Set<K> getDataKeys() {
		return Collections.singleton(key);
	}

	public V getData(K key) throws NoSuchDataException {
		if (!this.key.equals(key)) {
			throw new NoSuchDataException("No data for " + key);
		}
		return data;
	}
}
