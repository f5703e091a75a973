/*
 * Serves as the launcher screen: a vertical list of action buttons, an image picker that opens the
 * chosen photo in ImageViewActivity, and a native ad loaded into a fixed container. onCreate
 * applies first-run and launch-count settings, fills the list and starts the ad request. The
 * picker result callback passes the picked file's path to ImageViewActivity with the path flag
 * set, and refreshAd keeps exactly one loaded NativeAd, which onDestroy releases.
 */
package com.cyvelor.funcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelor.admoblib.NativeUtils;
import com.cyvelor.common.LanguageActivity;
import com.cyvelor.common.materialdlg.GeneralDialogCreation;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.Unit;

public class MainActivity extends LanguageActivity {

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the result API requires. A missing result intent or data URI shows a failure snackbar; a
     * cancelled pick does nothing.
     */
    ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts
                    .StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode()
                            == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if(data == null) {
                            showSnackbar(R.string.load_image_failed);
                            return;
                        }
                        Uri fileUri = data.getData();
                        if(fileUri == null) {
                            showSnackbar(R.string.load_image_failed);
                            return;
                        }

                        Intent intent = new Intent(MainActivity.this, ImageViewActivity.class);
                        // Only the URI's path is forwarded, flagged as a path, so
                        // ImageViewActivity decodes it with decodeFile instead of the content
                        // resolver.
                        intent.putExtra(ImageViewActivity.IS_PATH, true);
                        intent.putExtra(ImageViewActivity.FILE_URI, fileUri.getPath());
                        startActivity(intent);
                    }
                }
            });

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced with an exit dialog that finishes the activity. Other keys
        // return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GeneralDialogCreation.showExitAppWallDialog(this,
                    dialog -> {
                        finish();
                        return null;
                    });
            return true;
        }
        return false;
    }

    /**
     * Returns false as soon as any line of /proc/cpuinfo contains either of the two markers, and
     * true otherwise, including when the file cannot be read. The result seeds the GPU setting on
     * the first launch.
     */
    public static boolean defaultGpuAcc() {
        try {
            java.lang.Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            // 读取信息
            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = reader.readLine();

            while (null != line) {
                if (line.indexOf("MT67") >= 0 || line.indexOf("MC986") >= 0) {
                    // Closing the pipe also ends the process if it still has output to write.
                    reader.close();
                    return false;
                }
                line = reader.readLine();
            }
            inputStreamReader.close();
            reader.close();
            inputStream.close();
        } catch (Throwable t) {
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getNavigationIcon is dereferenced directly, so the toolbar layout must define a
        // navigation icon.
        toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.title_text_color));
        toolbar.setNavigationOnClickListener(view -> startActivity(new Intent(MainActivity.this, OptionsActivity.class)) );

        // A count of 0 marks the first launch, the only time the GPU default is detected and
        // stored.
        int count = FunCameraSettings.enterMainCount(this);
        if(count == 0) {
            FunCameraSettings.setGpuAccelerated(this, defaultGpuAcc());
        }
        boolean promptReview = false;
        // When the count ends in 5 and review prompting is enabled, the count is not incremented,
        // so every launch prompts until prompting is turned off. For example, at count 5 the count
        // stays at 5; once prompting is off it moves on to 6.
        if(count % 10 == 5 && FunCameraSettings.getPromptReview(this)) {
            promptReview = true;
        } else
            FunCameraSettings.setEnterMainCount(this, count +1);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        MainButtonAdapter adapter = new MainButtonAdapter(this, promptReview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshAd();
    }

    /**
     * Returns the reqGlEsVersion of the feature with a null name, which packs the major version
     * into the high 16 bits and the minor into the low 16 bits (0x30002 is 3.2), or 1 when no such
     * feature is listed.
     */
    private static int getVersionFromPackageManager(Context context) {
        PackageManager packageManager = context.getPackageManager();
        FeatureInfo[] featureInfos = packageManager
                .getSystemAvailableFeatures();
        if (featureInfos != null && featureInfos.length > 0) {
            for (FeatureInfo featureInfo : featureInfos) {
                // Null feature name means this feature is the open gl es version feature.
                if (featureInfo.name == null) {
                    if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                        return featureInfo.reqGlEsVersion;
                    } else {
                        return 0x10000; // Lack of property means OpenGL ES version 1
                    }
                }
            }
        }
        return 1;
    }

    public void showSnackbar(int textRes) {
        // Both overloads anchor the snackbar on parent_layout, so that view must exist in the
        // current layout.
        Snackbar.make(findViewById(R.id.parent_layout), textRes, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackbar(String text) {
        Snackbar.make(findViewById(R.id.parent_layout), text, Snackbar.LENGTH_LONG).show();
    }

    public void showSavedImagesList() {
        Intent intent = new Intent(MainActivity.this, SavedFilesActivity.class);
        startActivity(intent);
    }

    public void startCameraActivity() {
        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
        startActivity(intent);
    }

    public void pickAPhoto() {
        // Uses the larger screen side, but never less than 1080: a 720x1280 screen gives 1280, and
        // a 480x800 screen gives 1080.
        int maxSize = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        if(maxSize < 1080)
            maxSize = 1080;
        // The cropped result is limited to maxSize on both sides and written under the app cache
        // directory, whose path is what the launcher callback forwards.
        ImagePicker.with(this).crop().galleryOnly()
                .saveDir(new File(getCacheDir(), "ImagePicker"))
                .maxResultSize(maxSize, maxSize).createIntent(intent -> {
                    imagePickerLauncher.launch(intent);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Holds the ad currently shown; it is replaced and destroyed on each new load and destroyed in
     * onDestroy.
     */
    private NativeAd nativeAd;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null)
            nativeAd.destroy();
    }

    private void refreshAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnNativeAdLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd loadedAd) {
                        // If this callback occurs after the activity has been destroyed, you must call
                        // destroy and return or you may get a memory leak.
                        boolean isDestroyed = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            isDestroyed = isDestroyed();
                        }
                        // An ad arriving after the activity is gone or being recreated is
                        // destroyed immediately and never attached.
                        if (isDestroyed || isFinishing() || isChangingConfigurations()) {
                            loadedAd.destroy();
                            return;
                        }
                        // You must call destroy on the old nativeAd when a new one is loaded to release resources.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = loadedAd;

                        // The container becomes visible only after a successful load; a failed
                        // load leaves it as the layout set it.
                        ViewGroup frameLayout = findViewById(R.id.ad_container);
                        NativeAdView adView = findViewById(R.id.native_ad_view);

                        NativeUtils.populateNativeAdView(nativeAd, adView);
                        NativeUtils.customNativeView(MainActivity.this, adView, com.cyvelor.admoblib.R.color.native_ad_bg, com.cyvelor.admoblib.R.color.native_titile,
                                com.cyvelor.admoblib.R.color.native_body, com.cyvelor.admoblib.R.color.native_call_to_action_text,
                                com.cyvelor.admoblib.R.color.native_call_to_action_bg, com.cyvelor.admoblib.R.color.native_other_text);
                        frameLayout.setVisibility(View.VISIBLE);
                        frameLayout.requestLayout();
                    }

                });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        }).build();

        AdRequest request = new AdRequest.Builder().build();

        adLoader.loadAd(request);
        // The toast appears only when the ad SDK reports this device as a test device.
        if(request.isTestDevice(this)) {
            Toast.makeText(this, "is test", Toast.LENGTH_SHORT).show();
        }
    }

}
