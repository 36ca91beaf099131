package com.melbevan.fdt.application.core.utils;

import com.melbevan.fdt.hmi.core.HmiThread;
import com.melbevan.fdt.hmi.host.popups.SimplePopup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows a simple popup on an HMI thread.
 */
public class SimplePopupRunnable implements Runnable {

	private static final Logger LOG = LoggerFactory.getLogger(SimplePopupRunnable.class);
	private final SimplePopup popup;
	/**
	 * Volatile, so the caller reads the value written on the HMI thread.
	 */
	private volatile boolean result = false;

	private SimplePopupRunnable(SimplePopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		result = popup.doModal();
	}

	/**
	 * Shows a popup.
	 *
	 * @param header header text
	 * @param messages message lines
	 * @param buttonKey key of the button text
	 * @param modal true to wait until the popup is closed
	 * @return what the popup returned; false if it was not closed yet
	 */
	public static boolean showPopup(String header, String[] messages, String buttonKey, boolean modal) {
		SimplePopupRunnable runnable = new SimplePopupRunnable(new SimplePopup(header, messages, buttonKey, modal));
		Thread thread = new HmiThread(runnable);
		thread.start();
		// Non-modal calls do not wait. They read whatever run has set so far, or false if it has
		// set nothing.
		if (modal) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				LOG.info("Popup wait interrupted", e);
				// Restores the interrupt flag so callers still see it. The result may then be
				// unset.
				Thread.currentThread().interrupt();
			}
		}
		return runnable.result;
	}
}
