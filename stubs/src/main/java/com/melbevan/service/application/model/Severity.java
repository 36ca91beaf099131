/* Stand-in for the application error severities: a plain replacement so that the application core builds and runs, not the real platform type. */
package com.melbevan.service.application.model;

public enum Severity {
	LOW, HIGH
}
