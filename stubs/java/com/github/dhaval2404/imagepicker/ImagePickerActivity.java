/* Replacement for the dhaval2404 ImagePicker library (not served here): the picker screen. It asks
 * the gallery for an image (ACTION_GET_CONTENT, image/*), then, off the main thread, decodes it,
 * scales it down to fit the maximum size (keeping its aspect and its EXIF orientation), writes it
 * as a JPEG into the save folder and finishes with RESULT_OK and the file's Uri as data. Nothing
 * picked, or any failure, finishes with RESULT_CANCELED. */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImagePickerActivity extends ComponentActivity {
    private static final String TAG = "ImagePickerActivity";
    private static final int JPEG_QUALITY = 90;
    private static final String STATE_SOURCE = "state.source";

    private final ActivityResultLauncher<Intent> mGalleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onGalleryResult);
    private SaveImageTask mSaveImageTask;
    /** The picked image while it is being stored. */
    private Uri mSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation either the gallery is still open (its answer comes to the same
        // launcher) or the picked image was being stored, which starts again.
        if (savedInstanceState != null) {
            Uri source = savedInstanceState.getParcelable(STATE_SOURCE);
            if (source != null) {
                saveImage(source);
            }
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            mGalleryLauncher.launch(pick);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No gallery to pick from", e);
            finishWith(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_SOURCE, mSource);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSaveImageTask != null) {
            mSaveImageTask.cancel(true);
            mSaveImageTask = null;
        }
    }

    private void onGalleryResult(ActivityResult result) {
        Uri source = result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                ? result.getData().getData() : null;
        if (source == null) {
            finishWith(null);
            return;
        }
        saveImage(source);
    }

    private void saveImage(Uri source) {
        mSource = source;
        Intent intent = getIntent();
        String saveDirPath = intent.getStringExtra(ImagePicker.EXTRA_SAVE_DIRECTORY);
        File saveDir = saveDirPath != null ? new File(saveDirPath) : getCacheDir();
        mSaveImageTask = new SaveImageTask(this, source, saveDir,
                intent.getIntExtra(ImagePicker.EXTRA_MAX_WIDTH, 0),
                intent.getIntExtra(ImagePicker.EXTRA_MAX_HEIGHT, 0));
        mSaveImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** RESULT_OK with the file's Uri, or RESULT_CANCELED when file is null. */
    private void finishWith(File file) {
        if (file != null) {
            setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /** Stores the picked image; its result is the written file, or null on failure. */
    private static final class SaveImageTask extends AsyncTask<Void, Void, File> {
        private final SoftReference<ImagePickerActivity> mActivityRef;
        private final Uri mSource;
        private final File mSaveDir;
        private final int mMaxWidth;
        private final int mMaxHeight;

        SaveImageTask(ImagePickerActivity activity, Uri source, File saveDir, int maxWidth, int maxHeight) {
            mActivityRef = new SoftReference<>(activity);
            mSource = source;
            mSaveDir = saveDir;
            mMaxWidth = maxWidth;
            mMaxHeight = maxHeight;
        }

        @Override
        protected File doInBackground(Void... voids) {
            ImagePickerActivity activity = mActivityRef.get();
            if (activity == null) {
                return null;
            }
            try {
                return saveScaled(activity, mSource, mSaveDir, mMaxWidth, mMaxHeight);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Could not store the picked image", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            ImagePickerActivity activity = mActivityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.mSaveImageTask = null;
            activity.mSource = null;
            activity.finishWith(file);
        }
    }

    /**
     * Decodes source, scales it to fit maxWidth x maxHeight (no limit where a bound is not
     * positive; never scaled up) and writes it as a JPEG into saveDir, carrying over the EXIF
     * orientation. Returns the file, or null when source is not an image.
     */
    private static File saveScaled(Activity activity, Uri source, File saveDir, int maxWidth, int maxHeight)
            throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, opts);
        }
        int width = opts.outWidth;
        int height = opts.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        float scale = 1f;
        if (maxWidth > 0) {
            scale = Math.min(scale, (float) maxWidth / width);
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, (float) maxHeight / height);
        }
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));

        // Sample down by the largest power of two that keeps the image at least the target size.
        int sampleSize = 1;
        while (width / (sampleSize * 2) >= targetWidth && height / (sampleSize * 2) >= targetHeight) {
            sampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        }
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        if (!saveDir.isDirectory() && !saveDir.mkdirs()) {
            throw new IOException("Cannot make " + saveDir);
        }
        File file = new File(saveDir, "IMG_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            bitmap.recycle();
        }

        // The pixels are stored as decoded, so the orientation tag is what keeps the picture
        // upright for the reader.
        int orientation;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            orientation = in == null ? ExifInterface.ORIENTATION_UNDEFINED
                    : new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            orientation = ExifInterface.ORIENTATION_UNDEFINED;
        }
        if (orientation != ExifInterface.ORIENTATION_UNDEFINED && orientation != ExifInterface.ORIENTATION_NORMAL) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }
}
