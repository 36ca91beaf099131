/* Stand-in for the HMI's worker thread: a plain replacement, not the real platform class. */
package com.melbevan.fdt.hmi.core;

public class HmiThread extends Thread {

	public HmiThread(Runnable runnable) {
		super(runnable);
	}
}
