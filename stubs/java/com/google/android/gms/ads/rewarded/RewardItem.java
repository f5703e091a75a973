/* Stand-in for the Google Mobile Ads SDK (not served here): the reward a rewarded ad grants. */
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

/**
 * The SDK declares RewardItem as an interface.
 */
public final class RewardItem {
    private final String mType;
    private final int mAmount;

    public RewardItem(@NonNull String type, int amount) {
        mType = type;
        mAmount = amount;
    }

    @NonNull
    public String getType() {
        return mType;
    }

    public int getAmount() {
        return mAmount;
    }
}
