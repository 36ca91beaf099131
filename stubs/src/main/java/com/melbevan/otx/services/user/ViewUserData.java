/* Stand-in for the user service's user data: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.user;

public class ViewUserData {

	private final String id;

	public ViewUserData(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
