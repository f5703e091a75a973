/*
 * Shared keys, sort collation clauses, enums and MediaStore column lists for the gallery screens.
 * The two projections select the same kind of media row for two MediaStore layouts, one with a
 * file path column and one with volume and relative path columns instead.
 */
package com.cyvelor.funcamera;

import android.provider.MediaStore;

public class Constants
{
    public static final String KEY_FRAGMENT_TYPE = "key_fragment_type";
    public static final String KEY_FRAGMENT_FILTER = "key_fragment_filter";

    /**
     * Each clause starts with a space so it can be appended directly after a column name in a sort
     * order string.
     */
    public static final String SORT_ORDER_COLLATE_R = " COLLATE UNICODE";
    public static final String SORT_ORDER_COLLATE = " COLLATE LOCALIZED";

    public enum VideoImageFragmentType
    {
        SORT_BY_DATE,
        SORT_BY_ALBUM,
    }

    public enum VideoImageFragmentFilter
    {
        ALL,
        ONLY_IMAGES,
        ONLY_VIDEOS,
    }

    /**
     * Uses VOLUME_NAME and RELATIVE_PATH instead of DATA; these columns exist only from API 29.
     */
    public static final String[] projectionQ = new String[] {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.VOLUME_NAME,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.RELATIVE_PATH };
    /**
     * Includes DATA and omits the volume and relative path columns; TITLE and DISPLAY_NAME are in
     * the opposite order to projectionQ, so columns must be read by name, not by index.
     */
    public static final String[] projectionLegacy = new String[] {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_TAKEN, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.DISPLAY_NAME};

    public enum BottomButtonTypes
    {
        BUTTON_NONE,
        BUTTON_SHARE,
        BUTTON_DELETE,
        BUTTON_OPEN
    }
}
