/* Stand-in for the Google Mobile Ads SDK (not served here): the error an ad load reports. */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class LoadAdError extends AdError {
    /**
     * No cause or response info, unlike the SDK's.
     */
    public LoadAdError(int code, @NonNull String message, @NonNull String domain) {
        super(code, message, domain);
    }

    /** Stand-in only: the error every load answers with here, no ad network can be reached. */
    public static LoadAdError noAdNetwork() {
        return new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR,
                "No ad network is available here", AdRequest.ERROR_DOMAIN);
    }
}
