/*
 * Overrides context attachment so every subclass screen gets its resources in a saved locale
 * before any of them load.
 */
package com.valvanor.player.utility;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Base of the app's screens: each screen starts in the language chosen in the settings
 * ("language" preferences, key "my_lang"; empty keeps the device language).
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        String code = base.getSharedPreferences("language", Context.MODE_PRIVATE).getString("my_lang", "");
        // A null or empty code leaves the device configuration untouched.
        if (code == null || code.isEmpty()) {
            super.attachBaseContext(base);
            return;
        }
        Locale locale = new Locale(code);
        // Also changes the JVM-wide default locale, which affects formatting across the whole
        // process, not only this screen.
        Locale.setDefault(locale);
        // A copy is changed, so the base context's own configuration stays as it was.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }
}
