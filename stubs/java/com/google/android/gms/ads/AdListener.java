/* Stand-in for the Google Mobile Ads SDK (not served here): ad events, empty by default. */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Only two of the SDK's listener events.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
