/* Stand-in for the Google Mobile Ads SDK (not served here): video options of native ads. */
package com.google.android.gms.ads;

public final class VideoOptions {
    /**
     * No getStartMuted here, unlike the SDK.
     */
    private final boolean mStartMuted;

    private VideoOptions(Builder builder) {
        mStartMuted = builder.mStartMuted;
    }

    public static final class Builder {
        private boolean mStartMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            mStartMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
