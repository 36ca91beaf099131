/* Stand-in for the HMI's popup: a plain replacement that prints and records itself, not the real platform class. */
package com.melbevan.fdt.hmi.host.popups;

import com.melbevan.fdt.hmi.core.translation.Translator;
import com.melbevan.stubs.SimulatedVehicle;

public class SimplePopup {

	private final String text;

	/** The header, messages and button are translated when they are message keys. */
	public SimplePopup(String header, String[] messages, String buttonKey, boolean modal) {
		StringBuilder popup = new StringBuilder("popup: ").append(Translator.getMessage(header));
		for (String message : messages) {
			popup.append(" | ").append(Translator.getMessage(message));
		}
		text = popup.append(" [").append(Translator.getMessage(buttonKey)).append(']').toString();
	}

	/** Shows the popup; the user presses its one button. */
	public boolean doModal() {
		System.out.println(text);
		SimulatedVehicle.shown.add(text);
		return true;
	}
}
