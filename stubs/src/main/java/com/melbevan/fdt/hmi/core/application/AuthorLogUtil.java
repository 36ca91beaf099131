/* Stand-in for the HMI's author log: a plain replacement that logs and records the entries, not the real platform class. */
package com.melbevan.fdt.hmi.core.application;

import com.melbevan.otx.services.application.model.Application;
import com.melbevan.service.application.model.ApplicationState;
import com.melbevan.service.application.model.ApplicationStateSubtype;
import com.melbevan.service.application.model.Severity;
import com.melbevan.stubs.SimulatedVehicle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AuthorLogUtil {

	private static final Logger LOG = LoggerFactory.getLogger(AuthorLogUtil.class);

	private AuthorLogUtil() {
	}

	public static void createAuthorLogInfo(Application application, String message) {
		record("author log: " + message);
	}

	public static void createAuthorErrorLogSnapshot(Application application, String message, Exception e) {
		record("author error: " + message);
	}

	public static void storeApplicationError(Application application, Exception e, ApplicationState state,
			Severity severity, ApplicationStateSubtype subtype) {
		record("application error: " + state + " " + severity + " " + subtype + " for " + application.getTitle());
	}

	private static void record(String entry) {
		LOG.info(entry);
		SimulatedVehicle.shown.add(entry);
	}
}
