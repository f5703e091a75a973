package com.cyvelor.funcamera;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Mime types of files, found from the file name's extension.
 */
public class MimeTypes {
    /**
     * The mime type for the extension after the last '.' of the file name, any case; null for a
     * directory, a name without an extension or an extension the system does not know.
     */
    public static String getMimeType(String path, boolean isDirectory) {
        if (isDirectory || path == null)
            return null;

        // Only the last path segment is searched, so in "a.b/c" the dot in the folder name gives
        // no extension.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // A trailing dot, as in "photo.", has no extension. ".jpg" counts as "jpg".
        if (dot < 0 || dot == name.length() - 1)
            return null;

        // Locale.ROOT keeps the lowercasing the same on every device locale.
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
