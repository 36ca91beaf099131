/* Stand-in for data acquisition's event stream: a plain replacement, not the real platform class. */
package com.melbevan.fdt.runtime.dataAcquisition.core.data.stream;

import com.melbevan.fdt.runtime.dataAcquisition.core.data.events.DaqEvent;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class Stream {

	private final Deque<DaqEvent> events;

	public Stream(List<DaqEvent> events) {
		this.events = new ArrayDeque<DaqEvent>(events);
	}

	/** The number of events not read yet. */
	public int getAvailable() {
		return events.size();
	}

	public DaqEvent read() {
		return events.poll();
	}
}
