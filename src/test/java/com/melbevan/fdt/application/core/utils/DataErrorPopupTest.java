/*
 * Checks that DataErrorPopup, given an exception through setException, first shows an error popup
 * and then sends a problem report. The report is built from the simulated session values: user id,
 * country, language, software version, the exception's full stack trace, the application name, its
 * third constructor argument and the VIN.
 */
package com.melbevan.fdt.application.core.utils;

import static org.junit.Assert.*;

import com.melbevan.etis.beans.CountryCode;
import com.melbevan.etis.beans.LanguageCode;
import com.melbevan.otx.services.application.model.Application;
import com.melbevan.stubs.SimulatedVehicle;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.junit.Test;

public class DataErrorPopupTest {

	@Test
	public void showsPopupAndSendsReport() {
		SimulatedVehicle.reset();
		SimulatedVehicle.application = new Application("Engine Check", "G1", "PROC7");
		SimulatedVehicle.userId = "eng42";
		SimulatedVehicle.country = CountryCode.DE;
		SimulatedVehicle.language = LanguageCode.DE;
		SimulatedVehicle.softwareVersion = "2.3";
		SimulatedVehicle.vin = "VIN42";
		Exception e = new IllegalStateException("boom");
		DataErrorPopup.setException(e);
		DataErrorPopup.showErrorpopup();
		assertEquals(2, SimulatedVehicle.shown.size());
		assertEquals("popup: Error | Communication with the vehicle failed. | A problem report will be sent. [OK]",
				SimulatedVehicle.shown.get(0));
		String report = SimulatedVehicle.shown.get(1);
		// Only the start of the field after the user id is checked; from the country onward the
		// report is matched exactly.
		assertTrue(report, report.startsWith("report: [eng42, 20"));
		assertTrue(report, report.endsWith(", DE, DE, 2.3, " + ExceptionUtils.getFullStackTrace(e)
				+ ", Engine Check, PROC7, VIN42]"));
	}
}
