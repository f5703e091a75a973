package com.cyvelor.funcamera.cge;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * Shared helpers of the filter engine: float tolerance, texture creation from pixel buffers and
 * the buffer formats a loader can hand back.
 */
public class CGEGlobal {

    /**
     * Pixel layouts a buffer loader can return. INT8 formats hold one byte per channel.
     */
    public enum CGEBufferFormat {
        CGE_FORMAT_RGB_INT8,
        CGE_FORMAT_RGBA_INT8,
        CGE_FORMAT_LUMINANCE,
        CGE_FORMAT_LUMINANCE_ALPHA
    }

    /**
     * dataFmt is the GL format of the pixel data (GL_RGBA, GL_RGB...), channelFmt the GL type of
     * each channel (GL_UNSIGNED_BYTE) and channel the number of channels per pixel; that is the
     * order cgeGenTextureWithBuffer takes them in.
     */
    public static class FmtWrapper {
        public int dataFmt;
        public int channelFmt;
        public int channel;
    }

    // True when the value is within 0.001 of zero.
    public static boolean isZero(float value) {
        // Both bounds are exclusive, so exactly 0.001 or -0.001 counts as non-zero.
        return value < 0.001f && value > -0.001f;
    }

    /**
     * Fills wrapper with the GL format, channel type and channel count of fmt. Returns false for
     * a null format.
     */
    public static boolean cgeGetDataAndChannelByFormat(CGEBufferFormat fmt, FmtWrapper wrapper) {
        if (fmt == null)
            return false;
        // Every format here is INT8, so the channel type is set once before the switch.
        wrapper.channelFmt = GLES20.GL_UNSIGNED_BYTE;
        switch (fmt) {
            case CGE_FORMAT_RGB_INT8:
                wrapper.dataFmt = GLES20.GL_RGB;
                wrapper.channel = 3;
                break;
            case CGE_FORMAT_RGBA_INT8:
                wrapper.dataFmt = GLES20.GL_RGBA;
                wrapper.channel = 4;
                break;
            case CGE_FORMAT_LUMINANCE:
                wrapper.dataFmt = GLES20.GL_LUMINANCE;
                wrapper.channel = 1;
                break;
            case CGE_FORMAT_LUMINANCE_ALPHA:
                wrapper.dataFmt = GLES20.GL_LUMINANCE_ALPHA;
                wrapper.channel = 2;
                break;
        }
        // For a non-null fmt every enum constant is handled, so all three fields of wrapper are
        // always filled.
        return true;
    }

    /**
     * Makes a w by h texture from packed pixels (one int holds the channels of a pixel in memory
     * order), with linear filtering and edges clamped. A null buffer leaves the content undefined.
     */
    public static int cgeGenTextureWithBuffer(int[] buffer, int w, int h, int dataFmt, int channelFmt, int channel) {
        return genTexture(buffer == null ? null : IntBuffer.wrap(buffer), w, h, dataFmt, channelFmt, channel,
                0, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Makes a w by h texture from bytes (channel bytes per pixel, rows top first), bound on
     * texture unit bindID. A null buffer allocates the texture without content.
     */
    public static int cgeGenTextureWithBuffer(byte[] buffer, int w, int h, int dataFmt, int channelFmt, int channel,
                                              int bindID, int texFilter, int texWrap) {
        return genTexture(buffer == null ? null : ByteBuffer.wrap(buffer), w, h, dataFmt, channelFmt, channel,
                bindID, texFilter, texWrap);
    }

    private static int genTexture(Buffer buffer, int w, int h, int dataFmt, int channelFmt, int channel,
                                  int bindID, int texFilter, int texWrap) {
        int[] tex = new int[1];
        // The unit is chosen before the bind so that the new texture ends up bound on unit bindID.
        // The int[] overload always uses unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + bindID);
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        // Rows of 1-, 2- or 3-channel bytes are not 4-byte aligned.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, channel == 4 ? 4 : 1);
        // The internal format is passed as dataFmt because GLES 2 requires it to equal the format.
        // The unpack alignment set above stays in effect for later uploads in this context.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, dataFmt, w, h, 0, dataFmt, channelFmt, buffer);
        // Only level 0 is uploaded, so texFilter must not be a mipmap filter, or the texture is
        // incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, texFilter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, texFilter);
        // GLES 2 textures with non-power-of-two sizes need GL_CLAMP_TO_EDGE here.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, texWrap);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, texWrap);
        // The texture is left bound on unit bindID; callers unbind it themselves.
        return tex[0];
    }

    /**
     * Uploads an ARGB_8888 bitmap as an RGBA texture; row 0 of the bitmap lands at texture t = 0.
     */
    static int genTextureWithBitmap(Bitmap bitmap) {
        Bitmap src = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // For ARGB_8888 this holds R, G, B, A bytes, 4 per pixel. A 100x50 bitmap gives 20000
        // bytes.
        ByteBuffer pixels = ByteBuffer.allocate(src.getByteCount());
        src.copyPixelsToBuffer(pixels);
        // Only the temporary copy is recycled; the caller's bitmap is never recycled here.
        if (src != bitmap)
            src.recycle();
        return cgeGenTextureWithBuffer(pixels.array(), bitmap.getWidth(), bitmap.getHeight(), GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, 4, 0, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
    }
}
