/* Stand-in for the Google Mobile Ads SDK (not served here): the container a native ad is shown
 * in. A plain FrameLayout that remembers which child shows which asset and the ad it shows. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class NativeAdView extends FrameLayout {
    private View mHeadlineView;
    private View mBodyView;
    private View mCallToActionView;
    private View mIconView;
    private View mAdvertiserView;
    private NativeAd mNativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    @Nullable
    public View getHeadlineView() {
        return mHeadlineView;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    @Nullable
    public View getBodyView() {
        return mBodyView;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    @Nullable
    public View getCallToActionView() {
        return mCallToActionView;
    }

    public void setIconView(View view) {
        mIconView = view;
    }

    @Nullable
    public View getIconView() {
        return mIconView;
    }

    public void setAdvertiserView(View view) {
        mAdvertiserView = view;
    }

    @Nullable
    public View getAdvertiserView() {
        return mAdvertiserView;
    }

    /** Registers the ad this view shows; call it after the asset views are filled. */
    public void setNativeAd(NativeAd nativeAd) {
        // Only stored here; the SDK registers the ad with this view to track impressions and
        // clicks.
        mNativeAd = nativeAd;
    }
}
