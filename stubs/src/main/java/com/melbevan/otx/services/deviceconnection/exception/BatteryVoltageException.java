/* Stand-in for the device connection service: a plain replacement so that the application core builds and runs, not the real platform class. */
package com.melbevan.otx.services.deviceconnection.exception;

public class BatteryVoltageException extends Exception {

	private static final long serialVersionUID = 1L;
}
