/* Stand-in for data acquisition's recording: a plain replacement, not the real platform class. */
package com.melbevan.fdt.runtime.dataAcquisition.core.data.recording;

import com.melbevan.fdt.runtime.dataAcquisition.core.data.events.DaqEvent;
import com.melbevan.fdt.runtime.dataAcquisition.core.data.stream.Stream;

import java.util.List;

public class Recording {

	private final String name;
	private final List<DaqEvent> events;

	public Recording(String name, List<DaqEvent> events) {
		this.name = name;
		this.events = events;
	}

	public String getName() {
		return name;
	}

	/** A new stream over the recorded events, from the first. */
	public Stream createStreamView() {
		return new Stream(events);
	}
}
