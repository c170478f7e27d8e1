/*
 * Applies the language code saved under "locale" to the JVM default and to the app's resources,
 * and changes nothing when no code is saved.
 */
package org.cocos2dx.cpp;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class MyApplication extends Application {

	/// Applies the saved "locale" preference (such as zh_tw) to the app's configuration
	public void setLocale()
	{
		String language_code = PreferenceManager.getDefaultSharedPreferences(this).getString("locale", null);
		if (language_code == null)
			return;

		String[] parts = language_code.split("_");
		// "zh_tw" becomes zh_TW because Locale normalises case. A code without an underscore sets
		// only the language, and any parts past the second are dropped.
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		Locale.setDefault(locale);

		Resources res = getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.setLocale(locale);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
