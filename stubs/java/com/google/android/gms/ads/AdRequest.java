/* Stand-in for the Google Mobile Ads SDK (not served here): an ad request. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {
    /** Error code of a load that could not reach an ad network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    /** Error domain of the loads answered by this stand-in. */
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private AdRequest() {
    }

    /**
     * Always false: with no ad network here no device can be registered as a test device.
     */
    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
