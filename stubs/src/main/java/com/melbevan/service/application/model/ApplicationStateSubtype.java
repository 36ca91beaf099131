/* Stand-in for the application state subtypes: a plain replacement so that the application core builds and runs, not the real platform type. */
package com.melbevan.service.application.model;

public enum ApplicationStateSubtype {
	MML, ODX, MDX
}
