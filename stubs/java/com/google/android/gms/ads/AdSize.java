/* Stand-in for the Google Mobile Ads SDK (not served here): a banner size in dp. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    private static final int MIN_BANNER_HEIGHT = 50;
    private static final int MAX_BANNER_HEIGHT = 90;

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * An anchored banner as wide as width (dp). Its height is 15% of the width, kept within
     * 50..90 dp and, for the current orientation, within 15% of the screen height (never below
     * 50 dp). Example: 360 dp wide on a 640 dp high portrait screen gives 360x54.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeightDp = Math.round(metrics.heightPixels / metrics.density);
        int maxHeight = Math.max(MIN_BANNER_HEIGHT,
                Math.min(MAX_BANNER_HEIGHT, Math.round(screenHeightDp * 0.15f)));
        int height = Math.max(MIN_BANNER_HEIGHT, Math.min(maxHeight, Math.round(width * 0.15f)));
        return new AdSize(width, height);
    }
}
