/* Stand-in for data acquisition's recorded event: a plain replacement, not the real platform class. */
package com.melbevan.fdt.runtime.dataAcquisition.core.data.events;

public class DaqEvent {

	private final long timestamp;
	private final String type;
	private final String value;

	public DaqEvent(long timestamp, String type, String value) {
		this.timestamp = timestamp;
		this.type = type;
		this.value = value;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return value;
	}
}
