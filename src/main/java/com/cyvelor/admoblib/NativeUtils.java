package com.cyvelor.admoblib;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Fills and colours the native ad view of layout native_ad_view.
 */
public class NativeUtils {
    /**
     * Registers the ad view's headline, body, call-to-action, icon and advertiser views, fills them
     * from the ad (parts the ad lacks are hidden) and binds the ad to the view.
     */
    public static void populateNativeAdView(@NonNull NativeAd nativeAd, @NonNull NativeAdView adView) {
        // Each part is registered with the ad view before setNativeAd, so the ad SDK knows which
        // views belong to the ad.
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        ImageView iconView = adView.findViewById(R.id.ad_app_icon);
        TextView advertiserView = adView.findViewById(R.id.ad_advertiser);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionView);
        adView.setIconView(iconView);
        adView.setAdvertiserView(advertiserView);

        // The headline is always present in a native ad.
        headlineView.setText(nativeAd.getHeadline());

        // Missing body, call-to-action and advertiser become INVISIBLE and keep their space, so
        // the layout does not shift; a missing icon is GONE and gives its space up.
        if (nativeAd.getBody() == null) {
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            // Both branches set the visibility because the same view can be filled again with an
            // ad that has different parts.
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            // The drawable is set before the view is shown, so a stale image from an earlier ad
            // never appears.
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            advertiserView.setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }

        // Binds the ad to the view, which makes its registered parts clickable.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Colours the ad view from colour resources: the background, the headline and body text, the
     * call-to-action text and background, and the advertiser text (other).
     */
    public static void customNativeView(@NonNull Activity activity, @NonNull NativeAdView adView,
                                        int bgColor, int headlineColor, int bodyColor,
                                        int callToActionTextColor, int callToActionColor,
                                        int otherColor) {
        // All colour arguments are colour resource ids, not ARGB values; ContextCompat.getColor
        // throws Resources.NotFoundException for an id it cannot resolve.
        adView.setBackgroundColor(ContextCompat.getColor(activity, bgColor));
        ((TextView) adView.findViewById(R.id.ad_headline))
                .setTextColor(ContextCompat.getColor(activity, headlineColor));
        ((TextView) adView.findViewById(R.id.ad_body))
                .setTextColor(ContextCompat.getColor(activity, bodyColor));
        // The button is fetched by the same id that populateNativeAdView registers as the
        // call-to-action view.
        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        callToActionView.setTextColor(ContextCompat.getColor(activity, callToActionTextColor));
        // Tinting keeps the button's own shape, as the layout's backgroundTint does.
        ViewCompat.setBackgroundTintList(callToActionView,
                ColorStateList.valueOf(ContextCompat.getColor(activity, callToActionColor)));
        ((TextView) adView.findViewById(R.id.ad_advertiser))
                .setTextColor(ContextCompat.getColor(activity, otherColor));
    }
}
