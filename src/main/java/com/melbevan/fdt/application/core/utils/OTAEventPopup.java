/*
 * Shows a modal popup with a translated title and message saying an OTA event is in progress, and
 * returns the popup's result unchanged.
 */
package com.melbevan.fdt.application.core.utils;

import com.melbevan.fdt.hmi.core.translation.Translator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OTAEventPopup {
	private static final Logger LOG = LoggerFactory.getLogger(OTAEventPopup.class);

	/*** Gets called to show OTA popup which tells about OTA-Event is in progress. */
	public static boolean showOTAEventInfoPopup() {
		String headerMessage = Translator.getMessage("ota.event.title");
		String bodyMessage[] = new String[1];
		bodyMessage[0] = Translator.getMessage("ota.event.inprogress");
		// Passed untranslated, unlike the title and body.
		String okButton = "fdt.ok";
		boolean isModalStage = true;
		return SimplePopupRunnable.showPopup(headerMessage, bodyMessage, okButton, isModalStage);
	}
}
