/* Stand-in for the platform's baton owner model: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.application.model;

public class BatonOwner {

	private final Application application;

	public BatonOwner(Application application) {
		this.application = application;
	}

	public Application getApplication() {
		return application;
	}
}
