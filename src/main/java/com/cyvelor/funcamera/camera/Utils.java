package com.cyvelor.funcamera.camera;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where saved photos and videos live: one folder in the app's own pictures directory.
 */
public class Utils {
    /**
     * Folder name inside the base directory.
     */
    static final String SAVED_FOLDER = "FunCamera";

    /**
     * The saved-files folder, created when missing. Falls back to internal storage when no
     * external storage is mounted.
     */
    public static String getFileDir(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null)
            base = context.getFilesDir();
        File dir = new File(base, SAVED_FOLDER);
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getImageFilePath(Context context) {
        return getNewFilePath(context, "IMG_", ".jpg");
    }

    public static String getVideoFilePath(Context context) {
        return getNewFilePath(context, "VID_", ".mp4");
    }

    /**
     * A path named after the current time that no file uses yet; a counter is added when two
     * files are made within the same millisecond.
     */
    static String getNewFilePath(Context context, String prefix, String ext) {
        String dir = getFileDir(context);
        // The pattern uses Locale.US so the name has ASCII digits on every device locale; it is
        // precise to the millisecond.
        String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(dir, name + ext);
        // Tries name_1, name_2 and so on until no file has that name.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + ext);
        }
        return file.getAbsolutePath();
    }
}
