package com.cyvelor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.cyvelor.common.commonutils.CommonUtilities;

import java.util.Locale;

/**
 * Keeps the language the user chose in SharedPreferences and wraps contexts so their resources
 * use it. With no stored choice the device's language stays in effect.
 */
public class LocaleHelper {
    /**
     * Renaming the file or the key loses every stored choice, and screens fall back to the device
     * language.
     */
    private static final String PREF_NAME = "locale_helper";
    private static final String SELECTED_LANGUAGE = "selected_language";

    /**
     * Returns a context whose configuration uses the chosen language, or the given context itself
     * when the user never chose one.
     */
    public static Context onAttach(Context context) {
        String language = getPersistedLanguage(context);
        // Null means no choice was ever stored, not an unknown language.
        if (language == null)
            return context;
        return updateResources(context, language);
    }

    /**
     * The chosen language code, or the language the context currently shows when none was chosen.
     */
    public static String getLanguage(Context context) {
        String language = getPersistedLanguage(context);
        if (language != null)
            return language;
        // In a context wrapped by onAttach this is already the chosen language; otherwise it is
        // the device's first locale, e.g. "en".
        return currentLocale(context.getResources().getConfiguration()).getLanguage();
    }

    /**
     * Stores the choice and returns the context wrapped in that language. Screens already open
     * keep their language until they are recreated.
     */
    public static Context setLocale(Context context, String language) {
        // apply() writes to disk later, but the in-memory value is visible at once, so a recreate
        // right after reads the new choice.
        getSP(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        return updateResources(context, language);
    }

    private static String getPersistedLanguage(Context context) {
        return getSP(context).getString(SELECTED_LANGUAGE, null);
    }

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static Locale currentLocale(Configuration configuration) {
        // Configuration.getLocales exists only from N; older releases keep a single locale field.
        if (CommonUtilities.isAboveN())
            return configuration.getLocales().get(0);
        return configuration.locale;
    }

    private static Context updateResources(Context context, String language) {
        // The configuration is copied so the caller's own resources keep their configuration.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // setLocale also replaces the locale list on N and above, so the chosen language leads.
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
