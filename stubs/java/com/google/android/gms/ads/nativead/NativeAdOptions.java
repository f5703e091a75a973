/* Stand-in for the Google Mobile Ads SDK (not served here): options of a native ad load. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    private final VideoOptions mVideoOptions;

    private NativeAdOptions(Builder builder) {
        mVideoOptions = builder.mVideoOptions;
    }

    /**
     * Video options only; the SDK builder sets more.
     */
    public static final class Builder {
        private VideoOptions mVideoOptions;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            mVideoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
