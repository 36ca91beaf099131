/* Stand-in for the error-report service's command: a plain replacement that records and logs the report, not the real service. */
package com.melbevan.otx.services.soap.client.command;

import com.melbevan.etis.beans.CountryCode;
import com.melbevan.etis.beans.LanguageCode;
import com.melbevan.otx.command.Command;
import com.melbevan.stubs.SimulatedVehicle;

import java.util.Arrays;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportError implements Command<Void> {

	private static final Logger LOG = LoggerFactory.getLogger(ReportError.class);
	private final String report;

	public ReportError(String engineerId, XMLGregorianCalendar time, CountryCode country, LanguageCode language,
			String version, String stackTrace, String procName, String procUid, String vin) {
		report = "report: " + Arrays.asList(engineerId, time, country, language, version, stackTrace, procName, procUid, vin);
	}

	@Override
	public Void execute() {
		LOG.info("Sending {}", report);
		SimulatedVehicle.shown.add(report);
		return null;
	}
}
