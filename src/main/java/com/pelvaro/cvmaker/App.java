/*
 * Sets up app-wide state: a LocaleManager wraps the base context before Application setup, the
 * locale is applied again on every configuration change, and DatabaseHelper is initialized in
 * onCreate.
 */
package com.pelvaro.cvmaker;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.pelvaro.cvmaker.data.DatabaseHelper;
import com.pelvaro.cvmaker.util.LocaleManager;

public class App extends Application {
	private final String tag = "App";
	/**
	 * Assigned in attachBaseContext, which runs before onCreate, so it is set before
	 * DatabaseHelper.init.
	 */
	public static LocaleManager localeManager;

	@Override
	protected void attachBaseContext(Context context) {
		localeManager = new LocaleManager(context);
		super.attachBaseContext(localeManager.wrapContext(context));
		Log.d(tag, "attachBaseContext");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		localeManager.applyLocale(this);
		Log.d(tag, "onConfigurationChanged: " + newConfig.locale.getLanguage());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DatabaseHelper.init(this);
	}
}
