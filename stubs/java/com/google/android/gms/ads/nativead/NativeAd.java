/* Stand-in for the Google Mobile Ads SDK (not served here): a native ad's assets. No load
 * produces one here; a test may subclass it and hand it over with AdLoader.setTestNativeAd. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The SDK also offers images, price, store and rating.
 */
public abstract class NativeAd {
    @Nullable
    public abstract String getHeadline();

    @Nullable
    public abstract String getBody();

    @Nullable
    public abstract String getCallToAction();

    @Nullable
    public abstract String getAdvertiser();

    @Nullable
    public abstract Image getIcon();

    /** Releases the ad; it must not be shown afterwards. */
    public abstract void destroy();

    /** An image asset of the ad. */
    public abstract static class Image {
        @Nullable
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(@NonNull NativeAd nativeAd);
    }
}
