/*
 * Decodes an asset into an ARGB_8888 bitmap, uploads it through CGEGlobal.genTextureWithBitmap and
 * reports its dimensions through size; a failed open or decode returns texture 0.
 */
package com.cyvelor.funcamera.cge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.cyvelor.funcamera.FunCameraApplication;
import com.cyvelor.funcamera.camera.Size;

import java.io.InputStream;

/**
 * Texture loader that decodes an image from the app's assets. It must run on a GL thread.
 */
public class CGEGlobalTextLoader implements CGETextureLoaderInterface {
    @Override
    public int loadTexture(String name, Size size) {
        Bitmap bitmap;
        try (InputStream is = FunCameraApplication.getContext().getAssets().open(name)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(is, null, opts);
        } catch (Exception e) {
            return 0;
        }
        if (bitmap == null)
            return 0;
        int tex = CGEGlobal.genTextureWithBitmap(bitmap);
        // Read before recycle, since the bitmap is unusable afterwards.
        if (size != null)
            size.set(bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();
        // genTexture leaves the new texture bound on unit 0; this unbinds it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return tex;
    }
}
