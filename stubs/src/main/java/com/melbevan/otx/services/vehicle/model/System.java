/* Stand-in for the platform's vehicle system (module group) model: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.vehicle.model;

public class System {

	private final String title;
	private final String uid;

	public System(String title, String uid) {
		this.title = title;
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public String getUid() {
		return uid;
	}
}
