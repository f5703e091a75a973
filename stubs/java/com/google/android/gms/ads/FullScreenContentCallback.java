/* Stand-in for the Google Mobile Ads SDK (not served here): full-screen ad events, empty by
 * default. */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Lacks the SDK's onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }
}
