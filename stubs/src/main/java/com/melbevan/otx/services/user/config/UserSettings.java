/* Stand-in for the user service's settings: a plain replacement, not the real platform class. */
package com.melbevan.otx.services.user.config;

import com.melbevan.etis.beans.CountryCode;
import com.melbevan.etis.beans.LanguageCode;

public class UserSettings {

	private final RegionalSettings regionalSettings;

	public UserSettings(CountryCode country, LanguageCode language) {
		regionalSettings = new RegionalSettings(country, language);
	}

	public RegionalSettings getRegionalSettings() {
		return regionalSettings;
	}

	public static class RegionalSettings {

		private final CountryCode country;
		private final LanguageCode language;

		RegionalSettings(CountryCode country, LanguageCode language) {
			this.country = country;
			this.language = language;
		}

		public CountryCode getCountry() {
			return country;
		}

		public LanguageCode getLanguage() {
			return language;
		}
	}
}
