/*
 * Opens local media files in another app through a chooser. When CommonUtilities.isAboveN is true,
 * the path is wrapped in a FileProvider content URI whose authority is the package name, and read
 * permission is granted to the receiver. Otherwise a plain file URI is used.
 */
package com.cyvelor.funcamera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.cyvelor.common.commonutils.CommonUtilities;

import java.io.File;

public class MyUtils {
    /**
     * Returns the text after the last slash, e.g. /a/b.mp4 gives b.mp4; a path with no slash comes
     * back whole, because lastIndexOf gives -1 and substring starts at 0.
     */
    public static String getFileNameWithExt(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static void playVideo(Context context, String filePath) {
        Intent openVideoIntent = new Intent(Intent.ACTION_VIEW);
        if (CommonUtilities.isAboveN()) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName(),
                    new File(filePath));
            openVideoIntent.setDataAndType(uri, "video/*");
            openVideoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else
            openVideoIntent.setDataAndType(Uri.fromFile(new File(filePath)), "video/*");
        context.startActivity(Intent.createChooser(openVideoIntent, context.getResources()
                .getString(R.string.main_button_play_video)));
    }

    public static void openFile(Context context, String filePath) {
        if (filePath == null)
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (CommonUtilities.isAboveN()) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), new File(filePath));
            if (filePath.endsWith(".mp4"))
                intent.setDataAndType(uri, "video/*");
            else
                intent.setDataAndType(uri, "image/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            if (filePath.endsWith(".mp4"))
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "video/*");
            else
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
        }
        context.startActivity(Intent.createChooser(intent, context.getResources()
                .getString(R.string.main_button_play_video)));
    }
}
