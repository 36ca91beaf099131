/* Stand-in for the HMI's installation folders: a plain replacement, not the real platform class. */
package com.melbevan.fdt.hmi.core.application;

import java.io.File;

public final class Installation {

	private Installation() {
	}

	/** The folder of the system property fdt.data.dir, else the temp folder. */
	public static File getDataDirectory() {
		return new File(System.getProperty("fdt.data.dir", System.getProperty("java.io.tmpdir")));
	}
}
