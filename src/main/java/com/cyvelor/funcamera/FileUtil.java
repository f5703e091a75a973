package com.cyvelor.funcamera;

import android.app.Activity;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FileUtil {
    /**
     * The list must not be empty: get(0) runs outside the try, so an empty list throws instead of
     * sharing nothing.
     */
    public static void shareFiles(ArrayList<File> shareFiles, final Activity activity, int flag) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : shareFiles) {
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName(), file));
        }

        String mimeType = MimeTypes.getMimeType(shareFiles.get(0).getPath(), shareFiles.get(0).isDirectory());

        boolean sameMimeType = true;
        if(shareFiles.size() > 1) {
            for (File file : shareFiles) {
                // A first file of unknown type counts as mixed, so the share falls back to any type.
                if (mimeType == null || !mimeType.equals(MimeTypes.getMimeType(file.getPath(), file.isDirectory()))) {
                    sameMimeType = false;
                    break;
                }
            }
        }
        try {
            if(!sameMimeType || mimeType == null) {
                mimeType = "*/*";
            }
            new ShareTask(activity, uris).execute(mimeType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getMime(String fileName) {
        if(fileName.endsWith(".mp4")) return "video/*";
        return "image/*";
    }
    public static void shareFiles(List<String> paths, final Activity activity) {
        if(paths == null) return;
        ArrayList<Uri> uris = new ArrayList<>();
        boolean allSameType = true;
        String mime = null;
        for (String path : paths) {
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName(), new File(path)));
            if(mime == null) {
                mime = getMime(path);
            } else {
                // No break here, because the loop must still build a URI for every remaining path.
                if(!mime.equals(getMime(path))) {
                    allSameType = false;
                }
            }
        }

        try {
            if(!allSameType || mime == null) {
                mime = "*/*";
            }
            new ShareTask(activity, uris).execute(mime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
