package com.cyvelor.funcamera.dsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Voice effect settings in the app's default SharedPreferences: the effect (an index into
 * R.array.voice_effects) and the pitch shift in semitones.
 */
public class DSPSettings {

    /**
     * Renaming these keys loses the values already stored.
     */
    private static final String VOICE_EFFECT = "voice_effect";
    private static final String VOICE_TONE = "voice_tone";

    /**
     * Index into R.array.voice_effects, 0 (none) when nothing is stored.
     */
    public static int getEffect(Context context) {
        // No range check: a stored index outside the array is returned as is.
        return getSP(context).getInt(VOICE_EFFECT, 0);
    }

    public static void setEffect(Context context, int effect) {
        // apply() writes to disk in the background, but getEffect sees the new value at once.
        getSP(context).edit().putInt(VOICE_EFFECT, effect).apply();
    }

    /**
     * Pitch shift in semitones, 0 (unchanged) when nothing is stored.
     */
    public static int getTone(Context context) {
        return getSP(context).getInt(VOICE_TONE, 0);
    }

    public static void setTone(Context context, int tone) {
        getSP(context).edit().putInt(VOICE_TONE, tone).apply();
    }

    private static SharedPreferences getSP(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
