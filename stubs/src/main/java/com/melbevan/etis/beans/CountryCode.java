/* Stand-in for the platform's country codes: a plain replacement so that the application core builds and runs, not the real platform type. */
package com.melbevan.etis.beans;

public enum CountryCode {
	GB, DE
}
