package com.pelvaro.cvmaker.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language stored by PreferenceHelper (key language_key) to a context.
 */
public class LocaleManager {

    public LocaleManager(Context context) {
    }

    public Context wrapContext(Context context) {
        return setLocale(context);
    }

    /**
     * Returns a context whose resources use the stored language.
     */
    public Context setLocale(Context context) {
        Locale locale = new Locale(PreferenceHelper.getInstance().getLanguage(context));
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Updates the resources of the given context itself to the stored language.
     */
    public void applyLocale(Context context) {
        Locale locale = new Locale(PreferenceHelper.getInstance().getLanguage(context));
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public void setNewLocale(Context context, String language) {
        PreferenceHelper.getInstance().persistLanguage(context, language);
        applyLocale(context);
    }
}
