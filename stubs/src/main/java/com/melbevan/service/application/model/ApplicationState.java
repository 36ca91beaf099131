/* Stand-in for the application states: a plain replacement so that the application core builds and runs, not the real platform type. */
package com.melbevan.service.application.model;

public enum ApplicationState {
	DATA_ERROR, DATA_FATAL_ERROR
}
