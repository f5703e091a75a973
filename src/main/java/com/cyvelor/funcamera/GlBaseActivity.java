/*
 * Drives the face-deformation controls of a GL camera screen: a chosen preset becomes a
 * CGEDeformParam handed to glSurfaceView, and in custom mode region sliders store values through
 * FunCameraSettings and rebuild that region in the shared parameter. Four rewarded-ad slots share
 * one flow: promptRewardAd confirms, showAd shows a cached ad or flags a request and loads one,
 * and the load callbacks show it on arrival, where an earned reward is recorded. mCurrentViewId
 * and mCurrentFaceCustomSetting route the back key and slider changes. saveImage captures on the
 * GL queue, encodes on a worker thread and reports on the UI thread.
 */
package com.cyvelor.funcamera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelor.common.materialdlg.GeneralDialogCreation;
import com.cyvelor.common.seekbar.BubbleSeekBar;
import com.cyvelor.funcamera.camera.Utils;
import com.cyvelor.funcamera.cge.CGEDeformParam;
import com.cyvelor.funcamera.databinding.ActivityCameraBinding;
import com.cyvelor.funcamera.databinding.FaceCustomEyeBinding;
import com.cyvelor.funcamera.databinding.FaceCustomJawBinding;
import com.cyvelor.funcamera.databinding.SubListLayoutBinding;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Abstract base for the camera screen. It registers itself as the listener of every slider it
 * inflates, so all slider movement from the region panels arrives in onProgressChanged and is
 * routed from there.
 */
public abstract class GlBaseActivity extends BaseActivity implements BubbleSeekBar.OnProgressChangedListener {
    /**
     * Root view binding whose subEditPanel, bottomBar and bottomButtons containers are used by the
     * panel methods without null checks. It is not assigned in this class, so it has to be set
     * before any of those methods run.
     */
    protected ActivityCameraBinding binding;
    /**
     * A single list layout shared by the preset list and the custom-region list; switching between
     * them swaps its layout manager and adapter rather than inflating a second list.
     */
    protected SubListLayoutBinding subListLayoutBinding;
    /**
     * Replaced by a new adapter each time showFaceCustomList runs; the previous instance is simply
     * dropped from the list.
     */
    protected FaceCustomAdapter faceCustomAdapter;
    /**
     * Stays null until showFacePresetsList first runs. Every ad callback checks it before calling
     * notifyDataSetChanged, so ads can load and finish before the preset list has ever been shown.
     */
    protected FacePresetAdapter facePresetAdapter;
    /**
     * Chooses the list orientation: true gives a vertical list (a side column), false a horizontal
     * strip along the bottom.
     */
    protected boolean mLandscape;
    /**
     * Holds one of view_id_main, view_id_face_preset or view_id_face_custom once a show method has
     * set it; handleGoBack branches on it to decide what the back key closes.
     */
    protected int mCurrentViewId;
    /**
     * Face region the sliders currently edit, set by setFaceCustom. At -1 no branch in
     * onProgressChanged matches, so slider changes are ignored until a region has been picked.
     */
    protected int mCurrentFaceCustomSetting = -1;
    /**
     * Deformation parameter currently applied to the preview. setFacePreset replaces it, and each
     * updateCustom method creates the custom instance on demand when it is still null before
     * writing one region into it.
     */
    CGEDeformParam mCurrentDeformParam;
    /**
     * Rendering surface for the preview. The deform and reset paths check it for null before
     * pushing parameters, but saveImage dereferences it directly and so needs it set.
     */
    BaseSurfaceView glSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts all four slots with no pending user request and no cached ad, so the first showAd
        // for any slot goes down the load path.
        userLoadAd1 = false;
        userLoadAd2 = false;
        userLoadAd3 = false;
        userLoadAd4 = false;
        rewardedAd1 = null;
        rewardedAd2 = null;
        rewardedAd3 = null;
        rewardedAd4 = null;
    }

    /**
     * Loaded ad for slot 1, or null when none is ready. promptRewardAd reads it to decide between
     * showing straight away and loading first.
     */
    private RewardedAd rewardedAd1;
    /**
     * Set by showAd when the user asked to watch while no ad was cached. The load callbacks read
     * it to decide whether to show the ad on arrival and whether a failure is reported to the
     * user.
     */
    private boolean userLoadAd1 = false;

    // When skipIfRewarded is true, nothing is loaded once the reward has been earned.
    void loadReward1(boolean skipIfRewarded) {
        // Example: skipIfRewarded true with slot 1 already rewarded skips the load; skipIfRewarded
        // false loads whatever the stored reward state is.
        if (!skipIfRewarded || !FunCameraSettings.isAdRewarded1(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Asks the SDK whether this device is registered as a test device; slot 1 is the only
            // slot that shows the short toast for that case.
            boolean isTestDevice = adRequest.isTestDevice(this);
            if (isTestDevice) {
                Toast.makeText(this, "test", Toast.LENGTH_SHORT).show();
            }
            // Returns at once; one of the two callbacks below runs later with the result.
            RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000001",
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // Clears the loading indicator that showAd put up for a user request;
                            // on a background load with no indicator shown this call still runs.
                            hideLoading();
                            rewardedAd1 = null;
                            // A failure is reported to the user only when they were waiting for
                            // this ad and the reward has not been recorded. The flag is cleared so
                            // a later background failure stays silent; otherwise the preset list
                            // is refreshed so its items reflect the current state.
                            if (userLoadAd1 && !FunCameraSettings.isAdRewarded1(GlBaseActivity.this)) {
                                showSnackbar(R.string.ad_not_loaded);
                                userLoadAd1 = false;
                            } else {
                                if (facePresetAdapter != null) {
                                    facePresetAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            hideLoading();
                            // If an ad is already cached, as when a background load and a
                            // user-triggered load overlap, the later ad is dropped and the cached
                            // one is kept.
                            if (rewardedAd1 != null)
                                return;
                            rewardedAd1 = rewardedAd;
                            if (rewardedAd1 != null) {
                                // The full-screen callback is attached before any show so
                                // dismissal and show failures both clear the slot, letting the
                                // next showAd take the load path.
                                rewardedAd1.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        // A shown ad is used up; the next request loads a new one.
                                        rewardedAd1 = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        // A show failure empties the slot and then follows the
                                        // same report-or-refresh rule as a load failure.
                                        rewardedAd1 = null;
                                        if (userLoadAd1 && !FunCameraSettings.isAdRewarded1(GlBaseActivity.this)) {
                                            showSnackbar(R.string.ad_not_loaded);
                                            userLoadAd1 = false;
                                        } else {
                                            if (facePresetAdapter != null) {
                                                facePresetAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });
                                // Shows the ad at once when the user is waiting for it; otherwise
                                // it stays cached in rewardedAd1 for promptRewardAd to pick up.
                                if (userLoadAd1) {
                                    showAd(rewardedAd, 1);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Loaded ad for slot 2, or null when none is ready; cleared on dismissal or show failure like
     * slot 1.
     */
    private RewardedAd rewardedAd2;
    /**
     * User-request flag for slot 2, with the same role as userLoadAd1.
     */
    private boolean userLoadAd2 = false;

    /**
     * Same load flow as loadReward1, using the slot-2 ad unit, rewardedAd2, userLoadAd2 and the
     * slot-2 reward setting; there is no test-device toast here.
     */
    void loadReward2(boolean skipIfRewarded) {
        if (!skipIfRewarded || !FunCameraSettings.isAdRewarded2(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000002",
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            hideLoading();
                            rewardedAd2 = null;
                            // Reports the failure only to a waiting user whose slot-2 reward is
                            // not yet recorded; otherwise refreshes the preset list.
                            if (userLoadAd2 && !FunCameraSettings.isAdRewarded2(GlBaseActivity.this)) {
                                showSnackbar(R.string.ad_not_loaded);
                                userLoadAd2 = false;
                            } else {
                                if (facePresetAdapter != null) {
                                    facePresetAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            hideLoading();
                            // Keeps an already cached slot-2 ad and drops the newly loaded one.
                            if (rewardedAd2 != null)
                                return;
                            rewardedAd2 = rewardedAd;
                            if (rewardedAd2 != null) {
                                rewardedAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        // A shown ad is used up; the next request loads a new one.
                                        rewardedAd2 = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        // Show failure empties slot 2, then applies the same
                                        // report-or-refresh rule as a failed load.
                                        rewardedAd2 = null;
                                        if (userLoadAd2 && !FunCameraSettings.isAdRewarded2(GlBaseActivity.this)) {
                                            showSnackbar(R.string.ad_not_loaded);
                                            userLoadAd2 = false;
                                        } else {
                                            if (facePresetAdapter != null) {
                                                facePresetAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });
                                // Shows immediately only when a user request is pending for slot
                                // 2.
                                if (userLoadAd2) {
                                    showAd(rewardedAd, 2);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Loaded ad for slot 3, or null when none is ready.
     */
    private RewardedAd rewardedAd3;
    /**
     * User-request flag for slot 3, with the same role as userLoadAd1.
     */
    private boolean userLoadAd3 = false;

    /**
     * Same load flow as loadReward1 for slot 3, with its own ad unit, cache field, request flag
     * and reward setting.
     */
    void loadReward3(boolean skipIfRewarded) {
        if (!skipIfRewarded || !FunCameraSettings.isAdRewarded3(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000003",
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            hideLoading();
                            rewardedAd3 = null;
                            // Reports the failure only to a waiting user whose slot-3 reward is
                            // not yet recorded; otherwise refreshes the preset list.
                            if (userLoadAd3 && !FunCameraSettings.isAdRewarded3(GlBaseActivity.this)) {
                                showSnackbar(R.string.ad_not_loaded);
                                userLoadAd3 = false;
                            } else {
                                if (facePresetAdapter != null) {
                                    facePresetAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            hideLoading();
                            // Keeps an already cached slot-3 ad and drops the newly loaded one.
                            if (rewardedAd3 != null)
                                return;
                            rewardedAd3 = rewardedAd;
                            if (rewardedAd3 != null) {
                                rewardedAd3.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        // A shown ad is used up; the next request loads a new one.
                                        rewardedAd3 = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        // Show failure empties slot 3, then applies the same
                                        // report-or-refresh rule as a failed load.
                                        rewardedAd3 = null;
                                        if (userLoadAd3 && !FunCameraSettings.isAdRewarded3(GlBaseActivity.this)) {
                                            showSnackbar(R.string.ad_not_loaded);
                                            userLoadAd3 = false;
                                        } else {
                                            if (facePresetAdapter != null) {
                                                facePresetAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });
                                // Shows immediately only when a user request is pending for slot
                                // 3.
                                if (userLoadAd3) {
                                    showAd(rewardedAd, 3);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Loaded ad for slot 4, or null when none is ready.
     */
    private RewardedAd rewardedAd4;
    /**
     * User-request flag for slot 4, with the same role as userLoadAd1.
     */
    private boolean userLoadAd4 = false;

    /**
     * Same load flow as loadReward1 for slot 4, with its own ad unit, cache field, request flag
     * and reward setting.
     */
    void loadReward4(boolean skipIfRewarded) {
        if (!skipIfRewarded || !FunCameraSettings.isAdRewarded4(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000004",
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            hideLoading();
                            rewardedAd4 = null;
                            // Reports the failure only to a waiting user whose slot-4 reward is
                            // not yet recorded; otherwise refreshes the preset list.
                            if (userLoadAd4 && !FunCameraSettings.isAdRewarded4(GlBaseActivity.this)) {
                                showSnackbar(R.string.ad_not_loaded);
                                userLoadAd4 = false;
                            } else {
                                if (facePresetAdapter != null) {
                                    facePresetAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            hideLoading();
                            // Keeps an already cached slot-4 ad and drops the newly loaded one.
                            if (rewardedAd4 != null)
                                return;
                            rewardedAd4 = rewardedAd;
                            if (rewardedAd4 != null) {
                                rewardedAd4.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        // A shown ad is used up; the next request loads a new one.
                                        rewardedAd4 = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        // Show failure empties slot 4, then applies the same
                                        // report-or-refresh rule as a failed load.
                                        rewardedAd4 = null;
                                        if (userLoadAd4 && !FunCameraSettings.isAdRewarded4(GlBaseActivity.this)) {
                                            showSnackbar(R.string.ad_not_loaded);
                                            userLoadAd4 = false;
                                        } else {
                                            if (facePresetAdapter != null) {
                                                facePresetAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });
                                // Shows immediately only when a user request is pending for slot
                                // 4.
                                if (userLoadAd4) {
                                    showAd(rewardedAd, 4);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Makes preset id the current deformation and applies it with the smooth setter. For the
     * custom preset it also opens the region list and fills the new parameter from stored settings
     * before the push, so the preview starts from the user's saved custom face rather than the
     * instance's own values.
     */
    public void setFacePreset(int id) {
        // Assigned first because updateFaceCustomAll below writes into mCurrentDeformParam; with
        // the order reversed the stored values would land in the previous preset's object.
        mCurrentDeformParam = CGEDeformParam.getInstance(id);
        if (id == CGEDeformParam.FACE_PRESET_CUSTOM)
        {
            showFaceCustomList();
            // Regions are loaded with update false, so no per-region push happens; the single
            // smooth push below applies them all at once.
            updateFaceCustomAll();
        }
        // Without a surface the parameter is still stored and applied by later calls that push it.
        if (glSurfaceView != null) {
            glSurfaceView.setDeformParamSmooth(mCurrentDeformParam);
        }
    }

    /**
     * Confirms with the user before showing a rewarded ad for slot index. Index 1 uses the
     * custom-mode message and rewardedAd1; 2 to 4 use the preset message and their own slot. Any
     * other index gets the preset message and a null ad, and on OK it falls to the slot-1
     * branches: e.g. index 5 bumps the slot-1 retry counter and showAd(null, 5) loads slot 1.
     */
    public void promptRewardAd(int index) {
        int strId;
        RewardedAd ad = null;
        if (index == 1) {
            strId = R.string.ad_reward_custom;
            ad = rewardedAd1;
        } else {
            strId = R.string.ad_reward_preset;
            if (index == 2) {
                ad = rewardedAd2;
            } else if (index == 3) {
                ad = rewardedAd3;
            } else if (index == 4) {
                ad = rewardedAd4;
            }
        }
        // Copied into a final local so the lambda can capture it; the reference is taken when the
        // dialog opens, not when OK is tapped.
        final RewardedAd ad2 = ad;
        // The OK action is a Kotlin function and returns Unit.INSTANCE; null is passed for the
        // cancel action.
        GeneralDialogCreation.showBasicDialog(this, strId, R.string.common_dialog_ok, R.string.common_dialog_cancel,
                (dialog)->{
                    // The retry counter for the chosen slot is incremented before the show
                    // attempt, so it counts every confirmed attempt, including ones whose ad still
                    // has to load.
                    if (index == 2) {
                        FunCameraSettings.incAdRewardRestry2(this);
                    } else if (index == 3) {
                        FunCameraSettings.incAdRewardRestry3(this);
                    } else if (index == 4) {
                        FunCameraSettings.incAdRewardRestry4(this);
                    } else {
                        FunCameraSettings.incAdRewardRestry1(this);
                    }
                    showAd(ad2, index);
                    return Unit.INSTANCE;
                }, null);
    }

    /**
     * Shows ad for slot index, or starts a user-requested load when ad is null. On the load path
     * the load callback calls back here with the loaded ad once it arrives, so one tap can pass
     * through this method twice.
     */
    void showAd(RewardedAd ad, int index) {
        // Setting the request flag before the load lets the load callback know a user is waiting;
        // passing false loads even if the reward is already recorded.
        if (ad == null) {
            if (index == 2) {
                userLoadAd2 = true;
                loadReward2(false);
            } else if (index == 3) {
                userLoadAd3 = true;
                loadReward3(false);
            } else if (index == 4) {
                userLoadAd4 = true;
                loadReward4(false);
            } else {
                userLoadAd1 = true;
                loadReward1(false);
            }
            // Called after the load has been started; because the load is asynchronous, the
            // callbacks that hide it cannot run before this line.
            showLoading(R.string.loading);
        } else {
            // Shows over this activity; the listener fires only if the user earns the reward, and
            // dismissal is handled by the full-screen callback attached at load time.
            ad.show(GlBaseActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Records the reward for the matching slot; an index outside 1 to 4 records
                    // nothing but the preset list is still refreshed.
                    if (index == 1) {
                        FunCameraSettings.setAdRewarded1(GlBaseActivity.this);
                    }
                    else if (index == 2) {
                        FunCameraSettings.setAdRewarded2(GlBaseActivity.this);
                    } else if (index == 3) {
                        FunCameraSettings.setAdRewarded3(GlBaseActivity.this);
                    } else if (index == 4) {
                        FunCameraSettings.setAdRewarded4(GlBaseActivity.this);
                    }
                    // Refreshes the preset list so its items reflect the new reward state as soon
                    // as it is granted.
                    if (facePresetAdapter != null) {
                        facePresetAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Restores the custom face to its stored defaults and applies them with a smooth transition.
     * Any open region panel is emptied first, but unlike closeSubEditPanel the panel container's
     * visibility is left unchanged.
     */
    void resetFaceCustom() {
        if (binding.subEditPanel.getChildCount() >= 1) {
            binding.subEditPanel.removeAllViews();
        }
        // Settings are reset before the reload so updateFaceCustomAll reads the reset values into
        // the parameter.
        FunCameraSettings.resetCustomFace(GlBaseActivity.this);
        updateFaceCustomAll();
        // If mCurrentDeformParam was null, updateFaceCustomAll has already created the custom
        // instance, so a non-null object is pushed here.
        if (glSurfaceView != null) {
            glSurfaceView.setDeformParamSmooth(mCurrentDeformParam);
        }
    }

    /**
     * Saves the current preview frame as a JPEG and reports the outcome through fileSaved.
     * showLoading stays up until fileSaved runs on the UI thread, whether the save worked or not.
     */
    protected void saveImage() {
        showLoading(R.string.saving_image);
        // Capture runs as a queued event on the surface's thread, so printPreset and getBitmap
        // execute there before the bitmap is handed to a worker for encoding.
        glSurfaceView.queueEvent(() -> {
            glSurfaceView.printPreset();
            Bitmap bitmap = glSurfaceView.getBitmap();
            // A new single-thread executor per save; shutdown right after the submit lets the
            // queued task finish and then ends the thread.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(() -> {
                // An AtomicBoolean serves as a mutable holder, since the result is changed inside
                // this lambda and read from the Runnable below, and captured locals must be
                // effectively final.
                AtomicBoolean success = new AtomicBoolean(true);
                try {
                    final long before = System.currentTimeMillis();
                    final String imagePath = Utils.getImageFilePath(GlBaseActivity.this);
                    FileOutputStream fileOutputStream = new FileOutputStream(imagePath);
                    // Quality 90 JPEG; compress returns false when it cannot write the bitmap,
                    // which marks the save as failed.
                    success.set(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream));
                    fileOutputStream.close();
                    // Time spent opening, encoding and closing the file.
                    final long used = System.currentTimeMillis() - before;
                    // A save that finishes under 3000 ms waits again for its own duration: e.g. a
                    // 400 ms save waits another 400 ms, so fileSaved runs about 800 ms after the
                    // start; a 3500 ms save does not wait.
                    if (used < 3000) {
                        Thread.sleep(used);
                    }
                }
                catch (Exception ignored)
                {
                    // Any exception from opening or writing the file, or an interrupted sleep, is
                    // turned into a failed save rather than propagated.
                    success.set(false);
                }
                // Result reporting goes back to the UI thread because fileSaved touches views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fileSaved(success.get());
                    }
                });
            });
            executorService.shutdown();
        });
    }

    /**
     * Ends the loading state started by saveImage and tells the user whether the image was
     * written; subclasses can override it to add their own handling.
     */
    protected void fileSaved(boolean success) {
        hideLoading();
        if (success) {
            showSnackbar(R.string.image_saved);
        } else {
            showSnackbar(R.string.file_not_saved);
        }
    }

    /**
     * Reloads all ten regions from stored settings into mCurrentDeformParam without pushing any of
     * them; callers push the whole parameter once afterwards.
     */
    void updateFaceCustomAll() {
        updateCustomLeftEye(false);
        updateCustomRightEye(false);
        updateCustomLips(false);
        updateCustomNose(false);
        updateCustomJaw(false);
        updateCustomLeftCheek(false);
        updateCustomRightCheek(false);
        updateCustomLeftForehead(false);
        updateCustomRightForehead(false);
        updateCustomHeadTop(false);
    }

    /**
     * Opens the six-slider editor for one eye, filled from that eye's stored values. Both eyes use
     * the same ranges: offsets from -3 to 3, offset radius 0.01 to 2, scales 0 to 3 and scale
     * radius 0.01 to 4; only the getters differ.
     */
    void showFaceCustomEye(boolean left) {
        FaceCustomEyeBinding bb = FaceCustomEyeBinding.inflate(LayoutInflater.from(this));
        // Close only removes this panel; it does not change the selected region.
        bb.closeButton.setOnClickListener(v -> closeSubEditPanel());
        String offStr = getResources().getString(R.string.face_custom_offset);
        bb.tvOffsetX.setText(offStr + "(X)");
        bb.tvOffsetY.setText(offStr + "(Y)");
        bb.tvOffsetRadius.setText(R.string.face_custom_offset_radius);
        String scaleStr = getResources().getString(R.string.face_custom_scale);
        bb.tvScaleX.setText(scaleStr + "(X)");
        bb.tvScaleY.setText(scaleStr + "(Y)");
        bb.tvScaleRadius.setText(R.string.face_custom_scale_radius);
        // All six sliders report to this activity; onProgressChanged tells them apart by view id
        // and applies the change to the region in mCurrentFaceCustomSetting.
        bb.bsbOffsetX.setOnProgressChangedListener(this);
        bb.bsbOffsetY.setOnProgressChangedListener(this);
        bb.bsbOffsetRadius.setOnProgressChangedListener(this);
        bb.bsbScaleX.setOnProgressChangedListener(this);
        bb.bsbScaleY.setOnProgressChangedListener(this);
        bb.bsbScaleRadius.setOnProgressChangedListener(this);
         if (left) {
            // Each slider's range is configured before its stored value is set.
            bb.bsbOffsetX.getConfigBuilder().min(-3f).max(3.f).build();
            bb.bsbOffsetX.setProgress(FunCameraSettings.getLeftEyeOffsetX(this));
            bb.bsbOffsetY.getConfigBuilder().min(-3f).max(3.f).build();
            bb.bsbOffsetY.setProgress(FunCameraSettings.getLeftEyeOffsetY(this));
            bb.bsbOffsetRadius.getConfigBuilder().min(0.01f).max(2.f).build();
            bb.bsbOffsetRadius.setProgress(FunCameraSettings.getLeftEyeOffsetRadius(this));
            bb.bsbScaleX.getConfigBuilder().min(0f).max(3.f).build();
            bb.bsbScaleX.setProgress(FunCameraSettings.getLeftEyeScaleX(this));
            bb.bsbScaleY.getConfigBuilder().min(0f).max(3.f).build();
            bb.bsbScaleY.setProgress(FunCameraSettings.getLeftEyeScaleY(this));
            bb.bsbScaleRadius.getConfigBuilder().min(0.01f).max(4.f).build();
            bb.bsbScaleRadius.setProgress(FunCameraSettings.getLeftEyeScaleRadius(this));
        }
        else {
            bb.bsbOffsetX.getConfigBuilder().min(-3f).max(3.f).build();
            bb.bsbOffsetX.setProgress(FunCameraSettings.getRightEyeOffsetX(this));
            bb.bsbOffsetY.getConfigBuilder().min(-3f).max(3.f).build();
            bb.bsbOffsetY.setProgress(FunCameraSettings.getRightEyeOffsetY(this));
            bb.bsbOffsetRadius.getConfigBuilder().min(0.01f).max(2.f).build();
            bb.bsbOffsetRadius.setProgress(FunCameraSettings.getRightEyeOffsetRadius(this));
            bb.bsbScaleX.getConfigBuilder().min(0f).max(3.f).build();
            bb.bsbScaleX.setProgress(FunCameraSettings.getRightEyeScaleX(this));
            bb.bsbScaleY.getConfigBuilder().min(0f).max(3.f).build();
            bb.bsbScaleY.setProgress(FunCameraSettings.getRightEyeScaleY(this));
            bb.bsbScaleRadius.getConfigBuilder().min(0.01f).max(4.f).build();
            bb.bsbScaleRadius.setProgress(FunCameraSettings.getRightEyeScaleRadius(this));
        }
        // Replaces whatever panel was open, so at most one region editor is shown.
        showSubEditPanel(bb.getRoot());
    }

    /**
     * Puts view into the sub-edit panel as its only child, filling it, and makes the panel
     * visible.
     */
    void showSubEditPanel(View view) {
        // Removing first keeps a single child, which handleGoBack and resetFaceCustom rely on when
        // they test the child count.
        binding.subEditPanel.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        binding.subEditPanel.addView(view, lp);
        binding.subEditPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Empties and hides the region editor; with no child it returns without touching visibility.
     */
    public void closeSubEditPanel() {
        if (binding.subEditPanel.getChildCount() == 0)
            return;
        binding.subEditPanel.removeAllViews();
        binding.subEditPanel.setVisibility(View.GONE);
    }

    /**
     * Switches the shared list to the custom-region items. The view id is set first so the back
     * key treats the screen as custom mode even before the list appears.
     */
    protected void showFaceCustomList() {
        mCurrentViewId = R.id.view_id_face_custom;
        // Vertical in landscape and horizontal in portrait; false keeps the normal item order.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, mLandscape ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
        subListLayoutBinding.subList.setLayoutManager(layoutManager);
        faceCustomAdapter = new FaceCustomAdapter(this);
        subListLayoutBinding.subList.setAdapter(faceCustomAdapter);
        showBottomList(subListLayoutBinding.getRoot());
    }

    /**
     * Replaces the bottom bar content with view and hides the bottom buttons. It does nothing
     * while the activity is finishing; with a null view the current bar content is kept but the
     * buttons are still hidden.
     */
    protected void showBottomList(View view) {
        if (isFinishing())
            return;
        if (view != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            binding.bottomBar.removeAllViews();
            binding.bottomBar.addView(view, lp);
        }
        binding.bottomButtons.setVisibility(View.GONE);
    }

    /**
     * Opens the offset-only editor, using the three-slider jaw layout, for the left cheek. Cheek
     * offset radius goes up to 4, twice the limit used for the jaw and forehead.
     */
    protected void showFaceCustomLeftCheek() {
        FaceCustomJawBinding bb = FaceCustomJawBinding.inflate(LayoutInflater.from(this));
        bb.closeButton.setOnClickListener(v -> closeSubEditPanel());
        String offStr = getResources().getString(R.string.face_custom_offset);
        bb.tvOffsetX.setText(offStr + "(X)");
        bb.tvOffsetY.setText(offStr + "(Y)");
        bb.tvOffsetRadius.setText(R.string.face_custom_offset_radius);
        bb.bsbOffsetX.setOnProgressChangedListener(this);
        bb.bsbOffsetY.setOnProgressChangedListener(this);
        bb.bsbOffsetRadius.setOnProgressChangedListener(this);
        bb.bsbOffsetX.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetX.setProgress(FunCameraSettings.getLeftCheekOffsetX(this));
        bb.bsbOffsetY.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetY.setProgress(FunCameraSettings.getLeftCheekOffsetY(this));
        bb.bsbOffsetRadius.getConfigBuilder().min(0.01f).max(4.f).build();
        bb.bsbOffsetRadius.setProgress(FunCameraSettings.getLeftCheekOffsetRadius(this));
        showSubEditPanel(bb.getRoot());
    }

    /**
     * Offset-only editor for the right cheek, with the same ranges as the left cheek and values
     * from the right-cheek getters.
     */
    protected void showFaceCustomRightCheek() {
        FaceCustomJawBinding bb = FaceCustomJawBinding.inflate(LayoutInflater.from(this));
        bb.closeButton.setOnClickListener(v -> closeSubEditPanel());
        String offStr = getResources().getString(R.string.face_custom_offset);
        bb.tvOffsetX.setText(offStr + "(X)");
        bb.tvOffsetY.setText(offStr + "(Y)");
        bb.tvOffsetRadius.setText(R.string.face_custom_offset_radius);
        bb.bsbOffsetX.setOnProgressChangedListener(this);
        bb.bsbOffsetY.setOnProgressChangedListener(this);
        bb.bsbOffsetRadius.setOnProgressChangedListener(this);
        bb.bsbOffsetX.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetX.setProgress(FunCameraSettings.getRightCheekOffsetX(this));
        bb.bsbOffsetY.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetY.setProgress(FunCameraSettings.getRightCheekOffsetY(this));
        bb.bsbOffsetRadius.getConfigBuilder().min(0.01f).max(4.f).build();
        bb.bsbOffsetRadius.setProgress(FunCameraSettings.getRightCheekOffsetRadius(this));
        showSubEditPanel(bb.getRoot());
    }

    /**
     * Offset-only editor for the left forehead; its offset radius is limited to 0.01 to 2.
     */
    protected void showFaceCustomLeftForehead() {
        FaceCustomJawBinding bb = FaceCustomJawBinding.inflate(LayoutInflater.from(this));
        bb.closeButton.setOnClickListener(v -> closeSubEditPanel());
        String offStr = getResources().getString(R.string.face_custom_offset);
        bb.tvOffsetX.setText(offStr + "(X)");
        bb.tvOffsetY.setText(offStr + "(Y)");
        bb.tvOffsetRadius.setText(R.string.face_custom_offset_radius);
        bb.bsbOffsetX.setOnProgressChangedListener(this);
        bb.bsbOffsetY.setOnProgressChangedListener(this);
        bb.bsbOffsetRadius.setOnProgressChangedListener(this);
        bb.bsbOffsetX.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetX.setProgress(FunCameraSettings.getLeftForeheadOffsetX(this));
        bb.bsbOffsetY.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetY.setProgress(FunCameraSettings.getLeftForeheadOffsetY(this));
        bb.bsbOffsetRadius.getConfigBuilder().min(0.01f).max(2.f).build();
        bb.bsbOffsetRadius.setProgress(FunCameraSettings.getLeftForeheadOffsetRadius(this));
        showSubEditPanel(bb.getRoot());
    }

    /**
     * Offset-only editor for the right forehead, with the same ranges as the left forehead.
     */
    protected void showFaceCustomRightForehead() {
        FaceCustomJawBinding bb = FaceCustomJawBinding.inflate(LayoutInflater.from(this));
        bb.closeButton.setOnClickListener(v -> closeSubEditPanel());
        String offStr = getResources().getString(R.string.face_custom_offset);
        bb.tvOffsetX.setText(offStr + "(X)");
        bb.tvOffsetY.setText(offStr + "(Y)");
        bb.tvOffsetRadius.setText(R.string.face_custom_offset_radius);
        bb.bsbOffsetX.setOnProgressChangedListener(this);
        bb.bsbOffsetY.setOnProgressChangedListener(this);
        bb.bsbOffsetRadius.setOnProgressChangedListener(this);
        bb.bsbOffsetX.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetX.setProgress(FunCameraSettings.getRightForeheadOffsetX(this));
        bb.bsbOffsetY.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetY.setProgress(FunCameraSettings.getRightForeheadOffsetY(this));
        bb.bsbOffsetRadius.getConfigBuilder().min(0.01f).max(2.f).build();
        bb.bsbOffsetRadius.setProgress(FunCameraSettings.getRightForeheadOffsetRadius(this));
        showSubEditPanel(bb.getRoot());
    }

    /**
     * Offset-only editor for the top of the head; like the cheeks, its offset radius reaches 4.
     */
    protected void showFaceCustomHeadTop() {
        FaceCustomJawBinding bb = FaceCustomJawBinding.inflate(LayoutInflater.from(this));
        bb.closeButton.setOnClickListener(v -> closeSubEditPanel());
        String offStr = getResources().getString(R.string.face_custom_offset);
        bb.tvOffsetX.setText(offStr + "(X)");
        bb.tvOffsetY.setText(offStr + "(Y)");
        bb.tvOffsetRadius.setText(R.string.face_custom_offset_radius);
        bb.bsbOffsetX.setOnProgressChangedListener(this);
        bb.bsbOffsetY.setOnProgressChangedListener(this);
        bb.bsbOffsetRadius.setOnProgressChangedListener(this);
        bb.bsbOffsetX.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetX.setProgress(FunCameraSettings.getHeadTopOffsetX(this));
        bb.bsbOffsetY.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetY.setProgress(FunCameraSettings.getHeadTopOffsetY(this));
        bb.bsbOffsetRadius.getConfigBuilder().min(0.01f).max(4.f).build();
        bb.bsbOffsetRadius.setProgress(FunCameraSettings.getHeadTopOffsetRadius(this));
        showSubEditPanel(bb.getRoot());
    }

    /**
     * Six-slider editor for the lips, with the same ranges as the eyes: offsets -3 to 3, offset
     * radius up to 2, scales 0 to 3 and scale radius up to 4.
     */
    protected void showFaceCustomLips() {
        FaceCustomEyeBinding bb = FaceCustomEyeBinding.inflate(LayoutInflater.from(this));
        bb.closeButton.setOnClickListener(v -> closeSubEditPanel());
        String offStr = getResources().getString(R.string.face_custom_offset);
        bb.tvOffsetX.setText(offStr + "(X)");
        bb.tvOffsetY.setText(offStr + "(Y)");
        bb.tvOffsetRadius.setText(R.string.face_custom_offset_radius);
        String scaleStr = getResources().getString(R.string.face_custom_scale);
        bb.tvScaleX.setText(scaleStr + "(X)");
        bb.tvScaleY.setText(scaleStr + "(Y)");
        bb.tvScaleRadius.setText(R.string.face_custom_scale_radius);
        bb.bsbOffsetX.setOnProgressChangedListener(this);
        bb.bsbOffsetY.setOnProgressChangedListener(this);
        bb.bsbOffsetRadius.setOnProgressChangedListener(this);
        bb.bsbScaleX.setOnProgressChangedListener(this);
        bb.bsbScaleY.setOnProgressChangedListener(this);
        bb.bsbScaleRadius.setOnProgressChangedListener(this);
        bb.bsbOffsetX.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetX.setProgress(FunCameraSettings.getLipsOffsetX(this));
        bb.bsbOffsetY.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetY.setProgress(FunCameraSettings.getLipsOffsetY(this));
        bb.bsbOffsetRadius.getConfigBuilder().min(0.01f).max(2.f).build();
        bb.bsbOffsetRadius.setProgress(FunCameraSettings.getLipsOffsetRadius(this));
        bb.bsbScaleX.getConfigBuilder().min(0f).max(3.f).build();
        bb.bsbScaleX.setProgress(FunCameraSettings.getLipsScaleX(this));
        bb.bsbScaleY.getConfigBuilder().min(0f).max(3.f).build();
        bb.bsbScaleY.setProgress(FunCameraSettings.getLipsScaleY(this));
        bb.bsbScaleRadius.getConfigBuilder().min(0.01f).max(4.f).build();
        bb.bsbScaleRadius.setProgress(FunCameraSettings.getLipsScaleRadius(this));
        showSubEditPanel(bb.getRoot());
    }

    /**
     * Six-slider editor for the nose, with the same ranges as the eyes and lips.
     */
    protected void showFaceCustomNose() {
        FaceCustomEyeBinding bb = FaceCustomEyeBinding.inflate(LayoutInflater.from(this));
        bb.closeButton.setOnClickListener(v -> closeSubEditPanel());
        String offStr = getResources().getString(R.string.face_custom_offset);
        bb.tvOffsetX.setText(offStr + "(X)");
        bb.tvOffsetY.setText(offStr + "(Y)");
        bb.tvOffsetRadius.setText(R.string.face_custom_offset_radius);
        String scaleStr = getResources().getString(R.string.face_custom_scale);
        bb.tvScaleX.setText(scaleStr + "(X)");
        bb.tvScaleY.setText(scaleStr + "(Y)");
        bb.tvScaleRadius.setText(R.string.face_custom_scale_radius);
        bb.bsbOffsetX.setOnProgressChangedListener(this);
        bb.bsbOffsetY.setOnProgressChangedListener(this);
        bb.bsbOffsetRadius.setOnProgressChangedListener(this);
        bb.bsbScaleX.setOnProgressChangedListener(this);
        bb.bsbScaleY.setOnProgressChangedListener(this);
        bb.bsbScaleRadius.setOnProgressChangedListener(this);
        bb.bsbOffsetX.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetX.setProgress(FunCameraSettings.getNoseOffsetX(this));
        bb.bsbOffsetY.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetY.setProgress(FunCameraSettings.getNoseOffsetY(this));
        bb.bsbOffsetRadius.getConfigBuilder().min(0.01f).max(2.f).build();
        bb.bsbOffsetRadius.setProgress(FunCameraSettings.getNoseOffsetRadius(this));
        bb.bsbScaleX.getConfigBuilder().min(0f).max(3.f).build();
        bb.bsbScaleX.setProgress(FunCameraSettings.getNoseScaleX(this));
        bb.bsbScaleY.getConfigBuilder().min(0f).max(3.f).build();
        bb.bsbScaleY.setProgress(FunCameraSettings.getNoseScaleY(this));
        bb.bsbScaleRadius.getConfigBuilder().min(0.01f).max(4.f).build();
        bb.bsbScaleRadius.setProgress(FunCameraSettings.getNoseScaleRadius(this));
        showSubEditPanel(bb.getRoot());
    }

    /**
     * Offset-only editor for the jaw, with offset radius 0.01 to 2.
     */
    protected void showFaceCustomJaw() {
        FaceCustomJawBinding bb = FaceCustomJawBinding.inflate(LayoutInflater.from(this));
        bb.closeButton.setOnClickListener(v -> closeSubEditPanel());
        String offStr = getResources().getString(R.string.face_custom_offset);
        bb.tvOffsetX.setText(offStr + "(X)");
        bb.tvOffsetY.setText(offStr + "(Y)");
        bb.tvOffsetRadius.setText(R.string.face_custom_offset_radius);
        bb.bsbOffsetX.setOnProgressChangedListener(this);
        bb.bsbOffsetY.setOnProgressChangedListener(this);
        bb.bsbOffsetRadius.setOnProgressChangedListener(this);
        bb.bsbOffsetX.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetX.setProgress(FunCameraSettings.getJawOffsetX(this));
        bb.bsbOffsetY.getConfigBuilder().min(-3f).max(3.f).build();
        bb.bsbOffsetY.setProgress(FunCameraSettings.getJawOffsetY(this));
        bb.bsbOffsetRadius.getConfigBuilder().min(0.01f).max(2.f).build();
        bb.bsbOffsetRadius.setProgress(FunCameraSettings.getJawOffsetRadius(this));
        showSubEditPanel(bb.getRoot());
    }

    /**
     * Selects the region the sliders will edit and opens its editor. The id is stored before the
     * editor opens so slider events go to the right region; an unknown id is stored too but opens
     * nothing, and no slider branch matches it.
     */
    public void setFaceCustom(int faceCustomId) {
        mCurrentFaceCustomSetting = faceCustomId;
        // Reset is stored as the current setting as well; no slider branch matches it, so moving a
        // slider that is still on screen then changes nothing.
        if (faceCustomId == R.id.face_custom_reset)
        {
            resetFaceCustom();
        }
        else if (faceCustomId == R.id.face_custom_left_eye)
        {
            showFaceCustomEye(true);
        }
        else if (faceCustomId == R.id.face_custom_right_eye)
        {
            showFaceCustomEye(false);
        }
        else if (faceCustomId == R.id.face_custom_lips)
        {
            showFaceCustomLips();
        }
        else if (faceCustomId == R.id.face_custom_nose)
        {
            showFaceCustomNose();
        }
        else if (faceCustomId == R.id.face_custom_jaw)
        {
            showFaceCustomJaw();
        }
        else if (faceCustomId == R.id.face_custom_left_cheek)
        {
            showFaceCustomLeftCheek();
        }
        else if (faceCustomId == R.id.face_custom_right_cheek)
        {
            showFaceCustomRightCheek();
        }
        else if (faceCustomId == R.id.face_custom_left_forehead)
        {
            showFaceCustomLeftForehead();
        }
        else if (faceCustomId == R.id.face_custom_right_forehead)
        {
            showFaceCustomRightForehead();
        }
        else if (faceCustomId == R.id.face_custom_head_top)
        {
            showFaceCustomHeadTop();
        }
    }

    /**
     * The back key is always consumed and handled by handleGoBack; any other key returns false
     * without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleGoBack();
            return true;
        }
        return false;
    }

    /**
     * Steps back one level: an open region editor closes first, then the custom list returns to
     * the presets, the presets return to the main view, and the main view finishes the activity.
     * hideLoading runs first, so back also dismisses a loading indicator; any other view id does
     * nothing further.
     */
    void handleGoBack() {
        hideLoading();
        if (mCurrentViewId == R.id.view_id_main)
            finish();
        else if (mCurrentViewId == R.id.view_id_face_custom) {
            // A child in the panel means a region editor is open, and it is closed before leaving
            // custom mode.
            if (binding.subEditPanel.getChildCount() >= 1) {
                closeSubEditPanel();
            }
            else {
                showFacePresetsList();
            }
        }
        else if (mCurrentViewId == R.id.view_id_face_preset)
            showMainView();
    }

    /**
     * Restores the main screen: clears the bottom bar, shows the bottom buttons again and records
     * the main view for the back key. It does nothing while finishing.
     */
    protected void showMainView() {
        if (isFinishing())
            return;
        binding.bottomBar.removeAllViews();
        binding.bottomButtons.setVisibility(View.VISIBLE);
        mCurrentViewId = R.id.view_id_main;
    }

    /**
     * Shows the preset list in the shared list layout. The new adapter is kept in
     * facePresetAdapter, so ad and reward callbacks refresh this list.
     */
    protected void showFacePresetsList() {
        mCurrentViewId = R.id.view_id_face_preset;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, mLandscape? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
        subListLayoutBinding.subList.setLayoutManager(layoutManager);
        facePresetAdapter = new FacePresetAdapter(this);
        subListLayoutBinding.subList.setAdapter(facePresetAdapter);
        showBottomList(subListLayoutBinding.getRoot());
    }

    /**
     * Applies a slider change to the selected region: it persists the value through
     * FunCameraSettings, rebuilds that region in mCurrentDeformParam and pushes it at once without
     * smoothing. The outer branch picks the slider by view id and the inner branch picks the
     * region.
     */
    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        // Skips changes not made by the user, so setting stored values into freshly opened sliders
        // is not written back.
        if (!fromUser)
            return;
        int id = bubbleSeekBar.getId();
        // Offset X, Y and radius apply to all ten regions, since every editor has these sliders.
        if (id == R.id.bsb_offset_x) {
            if (mCurrentFaceCustomSetting == R.id.face_custom_left_eye) {
                FunCameraSettings.setLeftEyeOffsetX(this, progressFloat);
                updateCustomLeftEye(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_right_eye) {
                FunCameraSettings.setRightEyeOffsetX(this, progressFloat);
                updateCustomRightEye(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_lips) {
                FunCameraSettings.setLipsOffsetX(this, progressFloat);
                updateCustomLips(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_nose) {
                FunCameraSettings.setNoseOffsetX(this, progressFloat);
                updateCustomNose(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_jaw) {
                FunCameraSettings.setJawOffsetX(this, progressFloat);
                updateCustomJaw(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_left_cheek) {
                FunCameraSettings.setLeftCheekOffsetX(this, progressFloat);
                updateCustomLeftCheek(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_right_cheek) {
                FunCameraSettings.setRightCheekOffsetX(this, progressFloat);
                updateCustomRightCheek(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_left_forehead) {
                FunCameraSettings.setLeftForeheadOffsetX(this, progressFloat);
                updateCustomLeftForehead(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_right_forehead) {
                FunCameraSettings.setRightForeheadOffsetX(this, progressFloat);
                updateCustomRightForehead(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_head_top) {
                FunCameraSettings.setHeadTopOffsetX(this, progressFloat);
                updateCustomHeadTop(true);
            }
        }
        else if (id == R.id.bsb_offset_y) {
            if (mCurrentFaceCustomSetting == R.id.face_custom_left_eye) {
                FunCameraSettings.setLeftEyeOffsetY(this, progressFloat);
                updateCustomLeftEye(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_right_eye) {
                FunCameraSettings.setRightEyeOffsetY(this, progressFloat);
                updateCustomRightEye(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_lips) {
                FunCameraSettings.setLipsOffsetY(this, progressFloat);
                updateCustomLips(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_nose) {
                FunCameraSettings.setNoseOffsetY(this, progressFloat);
                updateCustomNose(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_jaw) {
                FunCameraSettings.setJawOffsetY(this, progressFloat);
                updateCustomJaw(true);
            }
            if (mCurrentFaceCustomSetting == R.id.face_custom_left_cheek) {
                FunCameraSettings.setLeftCheekOffsetY(this, progressFloat);
                updateCustomLeftCheek(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_right_cheek) {
                FunCameraSettings.setRightCheekOffsetY(this, progressFloat);
                updateCustomRightCheek(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_left_forehead) {
                FunCameraSettings.setLeftForeheadOffsetY(this, progressFloat);
                updateCustomLeftForehead(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_right_forehead) {
                FunCameraSettings.setRightForeheadOffsetY(this, progressFloat);
                updateCustomRightForehead(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_head_top) {
                FunCameraSettings.setHeadTopOffsetY(this, progressFloat);
                updateCustomHeadTop(true);
            }
        }
        else if (id == R.id.bsb_offset_radius) {
            if (mCurrentFaceCustomSetting == R.id.face_custom_left_eye) {
                FunCameraSettings.setLeftEyeOffsetRadius(this, progressFloat);
                updateCustomLeftEye(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_right_eye) {
                FunCameraSettings.setRightEyeOffsetRadius(this, progressFloat);
                updateCustomRightEye(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_lips) {
                FunCameraSettings.setLipsOffsetRadius(this, progressFloat);
                updateCustomLips(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_nose) {
                FunCameraSettings.setNoseOffsetRadius(this, progressFloat);
                updateCustomNose(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_jaw) {
                FunCameraSettings.setJawOffsetRadius(this, progressFloat);
                updateCustomJaw(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_left_cheek) {
                FunCameraSettings.setLeftCheekOffsetRadius(this, progressFloat);
                updateCustomLeftCheek(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_right_cheek) {
                FunCameraSettings.setRightCheekOffsetRadius(this, progressFloat);
                updateCustomRightCheek(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_left_forehead) {
                FunCameraSettings.setLeftForeheadOffsetRadius(this, progressFloat);
                updateCustomLeftForehead(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_right_forehead) {
                FunCameraSettings.setRightForeheadOffsetRadius(this, progressFloat);
                updateCustomRightForehead(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_head_top) {
                FunCameraSettings.setHeadTopOffsetRadius(this, progressFloat);
                updateCustomHeadTop(true);
            }
        }
        else if (id == R.id.bsb_scale_x) {
            if (mCurrentFaceCustomSetting == R.id.face_custom_left_eye) {
                FunCameraSettings.setLeftEyeScaleX(this, progressFloat);
                updateCustomLeftEye(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_right_eye) {
                FunCameraSettings.setRightEyeScaleX(this, progressFloat);
                updateCustomRightEye(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_lips) {
                FunCameraSettings.setLipsScaleX(this, progressFloat);
                updateCustomLips(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_nose) {
                FunCameraSettings.setNoseScaleX(this, progressFloat);
                updateCustomNose(true);
            }
        } else if (id == R.id.bsb_scale_y) {
            if (mCurrentFaceCustomSetting == R.id.face_custom_left_eye) {
                FunCameraSettings.setLeftEyeScaleY(this, progressFloat);
                updateCustomLeftEye(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_right_eye) {
                FunCameraSettings.setRightEyeScaleY(this, progressFloat);
                updateCustomRightEye(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_lips) {
                FunCameraSettings.setLipsScaleY(this, progressFloat);
                updateCustomLips(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_nose) {
                FunCameraSettings.setNoseScaleY(this, progressFloat);
                updateCustomNose(true);
            }
        } else if (id == R.id.bsb_scale_radius) {
            if (mCurrentFaceCustomSetting == R.id.face_custom_left_eye) {
                FunCameraSettings.setLeftEyeScaleRadius(this, progressFloat);
                updateCustomLeftEye(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_right_eye) {
                FunCameraSettings.setRightEyeScaleRadius(this, progressFloat);
                updateCustomRightEye(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_lips) {
                FunCameraSettings.setLipsScaleRadius(this, progressFloat);
                updateCustomLips(true);
            }
            else if (mCurrentFaceCustomSetting == R.id.face_custom_nose) {
                FunCameraSettings.setNoseScaleRadius(this, progressFloat);
                updateCustomNose(true);
            }
        }
    }

    /**
     * Release and final-value events need no handling, since every change is already applied in
     * onProgressChanged.
     */
    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    /**
     * Rebuilds the left-eye part of mCurrentDeformParam from stored settings and pushes it to the
     * surface only when update is true. The setter takes offset X, offset Y, scale X, scale Y,
     * then offset radius and scale radius, which is not the order the sliders appear in.
     */
    void updateCustomLeftEye(boolean update) {
        // Creating the custom instance on demand lets region updates run before any preset has
        // been chosen.
        if (mCurrentDeformParam == null)
            mCurrentDeformParam = CGEDeformParam.getInstance(CGEDeformParam.FACE_PRESET_CUSTOM);
        mCurrentDeformParam.setLeftEyeParam(FunCameraSettings.getLeftEyeOffsetX(this),
                FunCameraSettings.getLeftEyeOffsetY(this),
                FunCameraSettings.getLeftEyeScaleX(this),
                FunCameraSettings.getLeftEyeScaleY(this),
                FunCameraSettings.getLeftEyeOffsetRadius(this),
                FunCameraSettings.getLeftEyeScaleRadius(this));
        // With update false, as in updateFaceCustomAll, only the parameter changes and the caller
        // decides when to push.
        if (update && glSurfaceView != null) {
            glSurfaceView.setDeformParam(mCurrentDeformParam);
        }
    }

    /**
     * Right-eye counterpart of updateCustomLeftEye, with the same argument order and push rule.
     */
    void updateCustomRightEye(boolean update) {
        if (mCurrentDeformParam == null)
            mCurrentDeformParam = CGEDeformParam.getInstance(CGEDeformParam.FACE_PRESET_CUSTOM);
        mCurrentDeformParam.setRightEyeParam(FunCameraSettings.getRightEyeOffsetX(this),
                FunCameraSettings.getRightEyeOffsetY(this),
                FunCameraSettings.getRightEyeScaleX(this),
                FunCameraSettings.getRightEyeScaleY(this),
                FunCameraSettings.getRightEyeOffsetRadius(this),
                FunCameraSettings.getRightEyeScaleRadius(this));
        if (update && glSurfaceView != null) {
            glSurfaceView.setDeformParam(mCurrentDeformParam);
        }
    }

    /**
     * Rebuilds the lips part from stored settings, with the same six-argument order as the eyes;
     * it pushes only when update is true.
     */
    void updateCustomLips(boolean update) {
        if (mCurrentDeformParam == null)
            mCurrentDeformParam = CGEDeformParam.getInstance(CGEDeformParam.FACE_PRESET_CUSTOM);
        mCurrentDeformParam.setLipsParam(FunCameraSettings.getLipsOffsetX(this),
                FunCameraSettings.getLipsOffsetY(this),
                FunCameraSettings.getLipsScaleX(this),
                FunCameraSettings.getLipsScaleY(this),
                FunCameraSettings.getLipsOffsetRadius(this),
                FunCameraSettings.getLipsScaleRadius(this));
        if (update && glSurfaceView != null) {
            glSurfaceView.setDeformParam(mCurrentDeformParam);
        }
    }

    /**
     * Rebuilds the nose part from stored settings, with the same six-argument order as the eyes;
     * it pushes only when update is true.
     */
    void updateCustomNose(boolean update) {
        if (mCurrentDeformParam == null)
            mCurrentDeformParam = CGEDeformParam.getInstance(CGEDeformParam.FACE_PRESET_CUSTOM);
        mCurrentDeformParam.setNoseParam(FunCameraSettings.getNoseOffsetX(this),
                FunCameraSettings.getNoseOffsetY(this),
                FunCameraSettings.getNoseScaleX(this),
                FunCameraSettings.getNoseScaleY(this),
                FunCameraSettings.getNoseOffsetRadius(this),
                FunCameraSettings.getNoseScaleRadius(this));
        if (update && glSurfaceView != null) {
            glSurfaceView.setDeformParam(mCurrentDeformParam);
        }
    }

    /**
     * Rebuilds the jaw part from its three stored offset values (X, Y, radius); it pushes only
     * when update is true.
     */
    void updateCustomJaw(boolean update) {
        if (mCurrentDeformParam == null)
            mCurrentDeformParam = CGEDeformParam.getInstance(CGEDeformParam.FACE_PRESET_CUSTOM);
        mCurrentDeformParam.setJawParam(FunCameraSettings.getJawOffsetX(this),
                FunCameraSettings.getJawOffsetY(this),
                FunCameraSettings.getJawOffsetRadius(this));
        if (update && glSurfaceView != null) {
            glSurfaceView.setDeformParam(mCurrentDeformParam);
        }
    }

    /**
     * Rebuilds the left-cheek part from its three stored offset values; it pushes only when update
     * is true.
     */
    void updateCustomLeftCheek(boolean update) {
        if (mCurrentDeformParam == null)
            mCurrentDeformParam = CGEDeformParam.getInstance(CGEDeformParam.FACE_PRESET_CUSTOM);
        mCurrentDeformParam.setLeftCheekParam(FunCameraSettings.getLeftCheekOffsetX(this),
                FunCameraSettings.getLeftCheekOffsetY(this),
                FunCameraSettings.getLeftCheekOffsetRadius(this));
        if (update && glSurfaceView != null) {
            glSurfaceView.setDeformParam(mCurrentDeformParam);
        }
    }

    /**
     * Rebuilds the right-cheek part from its three stored offset values; it pushes only when
     * update is true.
     */
    void updateCustomRightCheek(boolean update) {
        if (mCurrentDeformParam == null)
            mCurrentDeformParam = CGEDeformParam.getInstance(CGEDeformParam.FACE_PRESET_CUSTOM);
        mCurrentDeformParam.setRightCheekParam(FunCameraSettings.getRightCheekOffsetX(this),
                FunCameraSettings.getRightCheekOffsetY(this),
                FunCameraSettings.getRightCheekOffsetRadius(this));
        if (update && glSurfaceView != null) {
            glSurfaceView.setDeformParam(mCurrentDeformParam);
        }
    }

    /**
     * Rebuilds the left-forehead part from its three stored offset values; it pushes only when
     * update is true.
     */
    void updateCustomLeftForehead(boolean update) {
        if (mCurrentDeformParam == null)
            mCurrentDeformParam = CGEDeformParam.getInstance(CGEDeformParam.FACE_PRESET_CUSTOM);
        mCurrentDeformParam.setLeftForeheadParam(FunCameraSettings.getLeftForeheadOffsetX(this),
                FunCameraSettings.getLeftForeheadOffsetY(this),
                FunCameraSettings.getLeftForeheadOffsetRadius(this));
        if (update && glSurfaceView != null) {
            glSurfaceView.setDeformParam(mCurrentDeformParam);
        }
    }

    /**
     * Rebuilds the right-forehead part from its three stored offset values; it pushes only when
     * update is true.
     */
    void updateCustomRightForehead(boolean update) {
        if (mCurrentDeformParam == null)
            mCurrentDeformParam = CGEDeformParam.getInstance(CGEDeformParam.FACE_PRESET_CUSTOM);
        mCurrentDeformParam.setRightForeheadParam(FunCameraSettings.getRightForeheadOffsetX(this),
                FunCameraSettings.getRightForeheadOffsetY(this),
                FunCameraSettings.getRightForeheadOffsetRadius(this));
        if (update && glSurfaceView != null) {
            glSurfaceView.setDeformParam(mCurrentDeformParam);
        }
    }

    /**
     * Rebuilds the head-top part from its three stored offset values; it pushes only when update
     * is true.
     */
    void updateCustomHeadTop(boolean update) {
        if (mCurrentDeformParam == null)
            mCurrentDeformParam = CGEDeformParam.getInstance(CGEDeformParam.FACE_PRESET_CUSTOM);
        mCurrentDeformParam.setHeadTopParam(FunCameraSettings.getHeadTopOffsetX(this),
                FunCameraSettings.getHeadTopOffsetY(this),
                FunCameraSettings.getHeadTopOffsetRadius(this));
        if (update && glSurfaceView != null) {
            glSurfaceView.setDeformParam(mCurrentDeformParam);
        }
    }
}
