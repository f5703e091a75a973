/* Stand-in for the Google Mobile Ads SDK (not served here): an error with code, message and
 * domain. */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class AdError {
    private final int mCode;
    private final String mMessage;
    private final String mDomain;

    public AdError(int code, @NonNull String message, @NonNull String domain) {
        mCode = code;
        mMessage = message;
        mDomain = domain;
    }

    public int getCode() {
        return mCode;
    }

    @NonNull
    public String getMessage() {
        return mMessage;
    }

    @NonNull
    public String getDomain() {
        return mDomain;
    }

    /**
     * Plain text here; the SDK gives a JSON form.
     */
    @NonNull
    @Override
    public String toString() {
        return mDomain + " " + mCode + ": " + mMessage;
    }
}
