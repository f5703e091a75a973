/*
 * Computes the ad size for a banner and supplies a fixed list of ID strings. getAdSize reads the
 * container's width, or the screen width if the container is not laid out yet, converts it from
 * pixels to density-independent units, and asks the ads SDK for an anchored adaptive size at that
 * width. getTestDeviceList holds no state and builds a new list on every call.
 */
package com.cyvelor.admoblib;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

public class AdUtils {
    /**
     * Returns an anchored adaptive banner size as wide as adContainer, or as wide as the screen if
     * adContainer is not laid out yet.
     */
    public static @NonNull AdSize getAdSize(@NonNull Activity activity, @NonNull ViewGroup adContainer) {
        // Determine the screen width to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // getWidth() is 0 until the container has been measured and laid out, for example when
        // this is called from onCreate.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp and truncates. For example, 1080 px at density 2.75 gives 392.7,
        // which becomes 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        // The SDK chooses the banner height for this width in the activity's current orientation,
        // so a rotation needs a fresh call.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Returns a new mutable list of 26 fixed strings, in insertion order, on every call, so
     * callers may change it without affecting later calls.
     */
    @NonNull
    public static List<String> getTestDeviceList() {
        List<String> testDevices = new ArrayList<>();
        testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDevices.add("52A79F6E35C6EDE2C794EDE7871ABA81");
        testDevices.add("E8A28C0ED3B61587ECC3CA124321374F");
        testDevices.add("645102C3332B57873E3A81FA15F972FE");
        testDevices.add("844E5FA67D702E58E3051A6ED2187A8D");
        testDevices.add("27CF953ED9D06435AD055E425E4AC705");
        testDevices.add("0CEC26FB0CB8D3875FEC6B77C369E958");
        testDevices.add("9681C27B75B8EE743CCAFF53B054DC41");
        testDevices.add("347E0241288EF39739FDD566FF914775");
        testDevices.add("E948FA805D5976F881338D8208903955");
        testDevices.add("E790168B0C7EA94518BCBEFB03A52A66");
        testDevices.add("E285B6C230E50CB134CEB2D084302C63");
        testDevices.add("A942DE06700B09AED848D1C0681E5B35");
        testDevices.add("0C24AB17F1E7880AED25205E4E21BB6E");
        testDevices.add("A46B9B58A8886F0BFC18D7F0CA4B8FAB");
        testDevices.add("CEEAFCCC5801134E807A0F0E15F711CC");
        testDevices.add("9CD76DEEA40E230294BF6B55182125E3");
        testDevices.add("33583002424CC43F7032122F7A92C732");
        testDevices.add("318885105B505B43DC87688469B041D3");
        testDevices.add("584C7843F63CEA7E81FA7B62827616C1");
        testDevices.add("916F5D00BD94B74D41AA2CFEA1FB2AA1");
        testDevices.add("4F8A6D40402CC13EF147A75F10185199");
        testDevices.add("47814F3E082D0D113052110EE25BDA67");
        testDevices.add("1D488CDBED51C547A4C68E25C4080EA0");
        testDevices.add("94B0305086DDDD3A778E6027DDDB793D");
        testDevices.add("80DAE3789F6CEADD30CFE0167D643807");

        return testDevices;
    }

}
