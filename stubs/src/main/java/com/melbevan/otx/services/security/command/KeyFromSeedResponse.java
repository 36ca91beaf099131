/* Stand-in for the security service's key answer: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.security.command;

public class KeyFromSeedResponse {

	private final String securityKey;

	public KeyFromSeedResponse(String securityKey) {
		this.securityKey = securityKey;
	}

	public String getSecurityKey() {
		return securityKey;
	}
}
