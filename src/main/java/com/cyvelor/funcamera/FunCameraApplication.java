/*
 * Holds the process-wide application context in a static field so static helpers can reach assets.
 * Startup is cut short when required app splits are missing. Otherwise startup sets up Mobile Ads
 * with the library's test-device list and half app volume. The base context is wrapped by
 * LocaleHelper before anything else sees it. loadAssetTextAsString reads a text asset through the
 * stored context.
 */
package com.cyvelor.funcamera;

import android.app.Application;
import android.content.Context;

import com.cyvelor.admoblib.AdUtils;
import com.cyvelor.common.LocaleHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FunCameraApplication extends Application {
    final static public boolean DEVELOPER_MODE = false;
    /**
     * Set at the very start of onCreate, so getContext and loadAssetTextAsString return or use
     * null until then.
     */
    static Context context;
    boolean NO_REWARD = true;
    @Override
    public void onCreate() {
        FunCameraApplication.context = this;
        // When required splits are missing, the app is disabled and onCreate returns before
        // super.onCreate and ad setup.
        if (MissingSplitsManagerFactory.create(this).disableAppIfMissingRequiredSplits()) {
            // Skip app initialization.
            return;
        }
        super.onCreate();
        // Any Throwable from ad setup is swallowed, so startup goes on without ads.
        try {
            MobileAds.initialize(this);
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(AdUtils.getTestDeviceList())
                    .build();
            MobileAds.setRequestConfiguration(requestConfiguration);
            MobileAds.setAppVolume(0.5f);
        } catch (Throwable t) {
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping at attach time makes resources resolve in the locale LocaleHelper picks, from
        // the first lookup on.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Joins lines with '\n', so "\r\n" endings become "\n" and a trailing newline is dropped:
     * "a\nb\n" gives "a\nb". An empty asset gives "", and a missing or unreadable asset gives
     * null. Bytes are decoded with the platform default charset.
     */
    public static String loadAssetTextAsString(String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));

            boolean isFirst = true;
            do {
                String str = in.readLine();
                if (str == null) {
                    break;
                }
                if (isFirst) {
                    isFirst = false;
                } else {
                    buf.append('\n');
                }
                buf.append(str);
            } while (true);

            return buf.toString();
        } catch (IOException e) {
        } finally {
            // Closing the reader also closes the asset stream it wraps.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }
}
