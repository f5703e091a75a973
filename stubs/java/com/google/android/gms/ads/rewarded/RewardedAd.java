/* Stand-in for the Google Mobile Ads SDK (not served here): a rewarded ad. With no ad network
 * here every load fails, unless a test has set a reward with setTestReward; then each load
 * hands over a new ad whose show() grants that reward. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    /** Error code of a show that could not be done (ad already shown, or activity gone). */
    private static final int ERROR_CODE_SHOW_FAILED = 1;

    private static volatile RewardItem sTestReward;

    private final RewardItem mReward;
    private FullScreenContentCallback mFullScreenContentCallback;
    private boolean mShown;

    private RewardedAd(RewardItem reward) {
        mReward = reward;
    }

    /**
     * TEST ONLY. While a reward is set, every load succeeds with a new ad granting it; null
     * restores the failing loads.
     */
    @VisibleForTesting
    public static void setTestReward(@Nullable RewardItem reward) {
        sTestReward = reward;
    }

    /**
     * Answers on the main thread, as the SDK does: onAdLoaded with a new ad if a test reward is
     * set, otherwise onAdFailedToLoad with an error saying no ad network is here.
     */
    public static void load(@NonNull Context context, @NonNull String adUnitId,
                            @NonNull AdRequest adRequest, @NonNull RewardedAdLoadCallback loadCallback) {
        final RewardItem reward = sTestReward;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (reward != null) {
                loadCallback.onAdLoaded(new RewardedAd(reward));
            } else {
                loadCallback.onAdFailedToLoad(LoadAdError.noAdNetwork());
            }
        });
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
        mFullScreenContentCallback = callback;
    }

    /**
     * Shows the ad once, on the main thread: the ad counts as shown, the reward is granted and the
     * ad is dismissed. A second show, or a show on a finishing activity, fails to show instead.
     */
    public void show(@NonNull Activity activity, @NonNull OnUserEarnedRewardListener rewardListener) {
        final boolean canShow = !mShown && !activity.isFinishing();
        mShown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = mFullScreenContentCallback;
            if (!canShow) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_SHOW_FAILED,
                            "The ad was already shown or the activity is finishing",
                            AdRequest.ERROR_DOMAIN));
                }
                return;
            }
            // onAdImpression and onAdClicked are never called here, unlike the SDK.
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            rewardListener.onUserEarnedReward(mReward);
            // The ad is dismissed right after the reward; in the SDK that waits until the user
            // closes it.
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
