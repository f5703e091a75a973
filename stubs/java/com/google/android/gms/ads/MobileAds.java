/* Stand-in for the Google Mobile Ads SDK (not served here): no ad network is reachable, so
 * initialize does nothing and the settings are only kept. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration sRequestConfiguration;
    private static float sAppVolume = 1.0f;

    private MobileAds() {
    }

    /** Does nothing: there is no ad network to connect to. */
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        sRequestConfiguration = requestConfiguration;
    }

    /** Keeps the volume ads would play at, clamped to 0..1. */
    public static void setAppVolume(float volume) {
        sAppVolume = Math.max(0f, Math.min(1f, volume));
    }
}
