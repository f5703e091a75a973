/* Replacement for the dhaval2404 ImagePicker library (not served here): builds the Intent that
 * opens ImagePickerActivity, which picks an image from the gallery, stores it in saveDir scaled
 * down to fit maxResultSize and returns the file's Uri. It has no crop screen: the whole image is
 * kept. */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ImagePicker {
    /** Absolute path of the folder the picked image is stored in. */
    public static final String EXTRA_SAVE_DIRECTORY = "extra.save_directory";
    /** Largest width of the stored image in pixels; 0 or missing: no limit. */
    public static final String EXTRA_MAX_WIDTH = "extra.max_width";
    /** Largest height of the stored image in pixels; 0 or missing: no limit. */
    public static final String EXTRA_MAX_HEIGHT = "extra.max_height";

    private ImagePicker() {
    }

    public static Builder with(@NonNull Activity activity) {
        return new Builder(activity);
    }

    public static final class Builder {
        private final Activity mActivity;
        private File mSaveDir;
        private int mMaxWidth;
        private int mMaxHeight;

        private Builder(Activity activity) {
            mActivity = activity;
        }

        /** Accepted for the library's API; there is no crop screen, the whole image is kept. */
        public Builder crop() {
            return this;
        }

        /** Accepted for the library's API; the gallery is the only source offered anyway. */
        public Builder galleryOnly() {
            return this;
        }

        /** The folder the image is stored in (made if missing); the cache folder by default. */
        public Builder saveDir(@NonNull File saveDir) {
            mSaveDir = saveDir;
            return this;
        }

        /** The stored image is scaled down, keeping its aspect, to fit maxWidth x maxHeight. */
        public Builder maxResultSize(int maxWidth, int maxHeight) {
            mMaxWidth = maxWidth;
            mMaxHeight = maxHeight;
            return this;
        }

        /** Hands the Intent that opens the picker to onResult. */
        public void createIntent(@NonNull Function1<? super Intent, Unit> onResult) {
            Intent intent = new Intent(mActivity, ImagePickerActivity.class);
            if (mSaveDir != null) {
                intent.putExtra(EXTRA_SAVE_DIRECTORY, mSaveDir.getAbsolutePath());
            }
            intent.putExtra(EXTRA_MAX_WIDTH, mMaxWidth);
            intent.putExtra(EXTRA_MAX_HEIGHT, mMaxHeight);
            onResult.invoke(intent);
        }
    }
}
