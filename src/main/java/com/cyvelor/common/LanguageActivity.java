package com.cyvelor.common;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen that shows in the language chosen through LocaleHelper.
 */
public class LanguageActivity extends AppCompatActivity {
    /**
     * A subclass overriding attachBaseContext must still call this one, or the chosen language is
     * not applied.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes every resource this screen loads use the chosen
        // language; recreate() picks up a new choice.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
