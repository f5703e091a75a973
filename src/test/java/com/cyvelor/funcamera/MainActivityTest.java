/*
 * Robolectric tests for MainActivity's first screen. One test checks that three main buttons are
 * listed, that the first entry counts itself and stores the GPU default, and that the toolbar and
 * rows open the expected screens. The other checks that the native ad slot stays hidden with no ad
 * and fills in its views when AdLoader is given an ad.
 */
package com.cyvelor.funcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsMainButtonsAndOpensScreens() {
        // Storage permission is granted as well, together with camera and audio, before the screen
        // is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // measure(0, 0) passes UNSPECIFIED specs; the layout call that follows is what makes the
        // RecyclerView create its rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        String[] titles = {"Camera", "Open an image", "Saved videos"};
        // With the review prompt off, the list holds only the three buttons; MainRateRowTest shows
        // a fourth row when the prompt is on.
        assertEquals(3, rv.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_main_button);
            assertEquals(titles[i], tv.getText().toString());
        }
        // the first entry decides the GPU default and counts the entry
        assertEquals(1, FunCameraSettings.enterMainCount(app));
        // Compared with defaultGpuAcc() rather than a fixed value, so the check holds whatever
        // that default is.
        assertEquals(MainActivity.defaultGpuAcc(), FunCameraSettings.gpuAccelerated(app));

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The toolbar child at index 1 is the view that opens OptionsActivity; a change in the
        // toolbar's child order would move it.
        toolbar.getChildAt(1).performClick();
        assertEquals(OptionsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        rv.getChildAt(0).performClick();
        // Runs posted work before the started intent is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        rv.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SavedFilesActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());
    }

    @Test
    public void nativeAdSlotShowsOnlyALoadedAd() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // no ad network here: the slot stays hidden
        assertEquals(View.GONE, a.findViewById(R.id.ad_container).getVisibility());

        // setTestNativeAd is static, so it is set only around the second build and cleared in
        // finally, even if the build throws.
        AdLoader.setTestNativeAd(new NativeAd() {
            public String getHeadline() { return "Headline"; }
            // A null body lets the test check how a missing part is handled.
            public String getBody() { return null; }
            public String getCallToAction() { return "Install"; }
            public String getAdvertiser() { return "Advertiser"; }
            public Image getIcon() {
                return new Image() {
                    public Drawable getDrawable() { return new ColorDrawable(0xff00ff00); }
                };
            }
            public void destroy() { }
        });
        try {
            // A new activity is built because the ad is loaded while the screen is created.
            a = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AdLoader.setTestNativeAd(null);
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.ad_container).getVisibility());
        assertEquals("Headline", ((TextView) a.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Install", ((TextView) a.findViewById(R.id.ad_call_to_action)).getText().toString());
        // a part the ad lacks is hidden
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ad_body).getVisibility());
    }
}
