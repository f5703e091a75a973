/* Stand-in for the Google Mobile Ads SDK (not served here): loads native ads. With no ad network
 * here every load fails, unless a test has handed over an ad with setTestNativeAd. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private static volatile NativeAd sTestNativeAd;

    private final NativeAd.OnNativeAdLoadedListener mNativeAdLoadedListener;
    private final AdListener mAdListener;

    private AdLoader(Builder builder) {
        mNativeAdLoadedListener = builder.mNativeAdLoadedListener;
        mAdListener = builder.mAdListener;
    }

    /**
     * TEST ONLY. While an ad is set, every native load hands it to the loaded listener (and then
     * calls AdListener.onAdLoaded); null restores the failing loads.
     */
    @VisibleForTesting
    public static void setTestNativeAd(@Nullable NativeAd nativeAd) {
        sTestNativeAd = nativeAd;
    }

    /**
     * Answers on the main thread, as the SDK does: the test's ad if one is set, otherwise
     * onAdFailedToLoad with an error saying no ad network is here.
     */
    public void loadAd(AdRequest adRequest) {
        final NativeAd testAd = sTestNativeAd;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (testAd != null && mNativeAdLoadedListener != null) {
                mNativeAdLoadedListener.onNativeAdLoaded(testAd);
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
            } else if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(LoadAdError.noAdNetwork());
            }
        });
    }

    public static class Builder {
        private final Context mContext;
        private final String mAdUnitId;
        private NativeAd.OnNativeAdLoadedListener mNativeAdLoadedListener;
        private NativeAdOptions mNativeAdOptions;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mContext = context;
            mAdUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mNativeAdLoadedListener = listener;
            return this;
        }

        /**
         * Kept but never read here; the SDK applies these options to loaded ads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            mNativeAdOptions = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
