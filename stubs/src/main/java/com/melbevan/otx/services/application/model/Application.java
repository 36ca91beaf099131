/* Stand-in for the platform's application model: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.application.model;

public class Application {

	private final String title;
	private final String moidref;
	private final String procUid;

	public Application(String title, String moidref, String procUid) {
		this.title = title;
		this.moidref = moidref;
		this.procUid = procUid;
	}

	public String getTitle() {
		return title;
	}

	public String getMoidref() {
		return moidref;
	}

	public String getProcUid() {
		return procUid;
	}
}
