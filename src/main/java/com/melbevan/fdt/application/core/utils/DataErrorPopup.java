/*
 * Shows a modal error popup for a failed VCI communication service and, when the popup returns
 * true, sends an error report through the command invoker. The exception to report sits in a
 * static field shared by all callers, so setException must run before showErrorpopup for the
 * report to carry its stack trace. The report bundles the user id, regional settings, software
 * version, VIN, running application data and the current time.
 */
package com.melbevan.fdt.application.core.utils;

import com.melbevan.etis.beans.CountryCode;
import com.melbevan.etis.beans.LanguageCode;
import com.melbevan.fdt.hmi.core.commands.CommandHelper;
import com.melbevan.fdt.hmi.core.translation.Translator;
import com.melbevan.otx.command.invoker.CommandInvoker;
import com.melbevan.otx.services.application.command.GetRunningApplications;
import com.melbevan.otx.services.application.model.Application;
import com.melbevan.otx.services.soap.client.command.ReportError;
import com.melbevan.otx.services.system.command.RequestVersionNumber;
import com.melbevan.otx.services.user.ViewUserData;
import com.melbevan.otx.services.user.command.GetUser;
import com.melbevan.otx.services.user.command.GetUserSettings;
import com.melbevan.otx.services.user.config.UserSettings;
import com.melbevan.otx.services.vehicle.command.GetCurrentVin;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataErrorPopup {

	private static final Logger LOG = LoggerFactory.getLogger(DataErrorPopup.class);
	/**
	 * Static, so the last exception set by any caller is the one reported; getException reads this
	 * same field from any instance.
	 */
	private static Exception exception;

	public static void setException(Exception exception) {
		DataErrorPopup.exception = exception;
	}
	
	public Exception getException() {
		return exception;
	}

	public static void showErrorpopup() {

		String header = Translator.getMessage("fdt.error");
		String message[] = new String[2];
		message[0] = Translator.getMessage("vci.comms.service.failed");
		message[1] = Translator.getMessage("report.a.problem.sent");
		String okBtn = "fdt.ok";
		boolean modal = true;

		// The report is sent only when showPopup returns true.
		boolean reportError = SimplePopupRunnable.showPopup(header, message, okBtn, modal);
		if (reportError) {
			reportErrortoFdsp();
		}
	}

	private static void reportErrortoFdsp() {
		try {

			CommandInvoker invoker = CommandHelper.getCommandInvoker();
			ViewUserData user = invoker.invoke(new GetUser());
			String engineerId = user.getId();
			UserSettings userSettings = invoker.invoke(new GetUserSettings());
			CountryCode country = userSettings.getRegionalSettings().getCountry();
			LanguageCode lang = userSettings.getRegionalSettings().getLanguage();
			String fdsVersion = invoker.invoke(new RequestVersionNumber());
			String stackTrace = ExceptionUtils.getFullStackTrace(exception);
			String vin = invoker.invoke(new GetCurrentVin());
			String procName = null;
			String procuid = null;
			// After the loop only the last listed application's proc uid and title remain; both
			// stay null when none is running.
			List<Application> applicationList = CommandHelper.getCommandInvoker().invoke(new GetRunningApplications());
			if (!applicationList.isEmpty()) {
				for (Application application : applicationList) {
					procuid = application.getProcUid();
					procName = application.getTitle();
				}
			}

			GregorianCalendar gregorianCalendar = new GregorianCalendar();
			gregorianCalendar.setTime(new Date());
			// The local current time is converted to the XML calendar type that the ReportError
			// constructor takes.
			XMLGregorianCalendar xmlGregorianCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar);
			
			ReportError reportErrorCommand = new ReportError(engineerId,
					xmlGregorianCalendar,
					country, lang, fdsVersion, stackTrace, procName, procuid , vin);
			invoker.invoke(reportErrorCommand);
		} catch (Exception e) {
			// Any Exception while collecting data or sending is only logged and does not reach the
			// popup caller.
			LOG.error("Unable to send report", e);
		}
	}
}
