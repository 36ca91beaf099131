/* Stand-in for the vehicle interface's module comms: a plain replacement, not the real platform class. */
package com.melbevan.fdt.comms.exceptions;

import java.util.List;

public class NegativeResponsesException extends FdtCommsException {

	private static final long serialVersionUID = 1L;
	private final List<Integer> negativeResponses;

	public NegativeResponsesException(String message, List<Integer> negativeResponses) {
		super(message + " " + negativeResponses);
		this.negativeResponses = negativeResponses;
	}

	public List<Integer> getNegativeResponses() {
		return negativeResponses;
	}
}
