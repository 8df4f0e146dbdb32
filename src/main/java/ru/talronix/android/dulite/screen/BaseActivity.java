package ru.talronix.android.dulite.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Base of the app's activities. It owns the one preferences file that holds the app settings and
 * the legacy data, and shows every screen in the language chosen in the settings.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Name of the app preferences file. It is neither the default preferences nor "appState".
     */
    public static final String PREFERENCES_NAME = "dulite_settings";

    /**
     * Language code ("en", "ru") written by the settings screen; unset means the system language.
     */
    private static final String LANGUAGE_KEY = "language_key";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(applyLanguage(base));
    }

    /**
     * The stored language becomes the default locale too, so date formats follow it.
     */
    private static Context applyLanguage(Context base) {
        String language = getPreferences(base).getString(LANGUAGE_KEY, "");
        if (language == null || language.length() == 0) {
            return base;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
