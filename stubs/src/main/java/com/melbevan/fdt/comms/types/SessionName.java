/* Stand-in for the module comms' diagnostic sessions: a plain replacement so that the application core builds and runs, not the real platform type. */
package com.melbevan.fdt.comms.types;

public enum SessionName {
	DEFAULT, EXTENDED
}
