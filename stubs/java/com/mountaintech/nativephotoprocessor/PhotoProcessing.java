/* Replacement for the nativephotoprocessor library (not served here): bitmap rotation done with
 * android.graphics instead of native code. */
package com.mountaintech.nativephotoprocessor;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class PhotoProcessing {
    private PhotoProcessing() {
    }

    /**
     * Returns bitmap turned clockwise by degrees (90 turns a w x h bitmap into h x w). The source
     * is recycled when a new bitmap is returned, since callers replace it with the result.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
