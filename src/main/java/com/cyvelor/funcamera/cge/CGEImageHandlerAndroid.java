package com.cyvelor.funcamera.cge;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The image handler fed from an Android Bitmap (or sized for frames drawn into it by the
 * caller). Textures keep the bitmap's row order: bitmap row 0 is at texture t = 0. Every method
 * must run on the GL thread.
 */
public class CGEImageHandlerAndroid extends CGEImageHandlerInterface {
    // Copies a texture unchanged onto the current viewport.
    static final String s_fshCopy =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";
    /**
     * This matches the filters' default vertex shader: clip space to texture coordinates without
     * flipping.
     */
    static final String s_vshCopy =
            "attribute vec2 vPosition;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "gl_Position = vec4(vPosition, 0.0, 1.0);\n" +
            "textureCoordinate = (vPosition.xy + 1.0) / 2.0;\n" +
            "}";

    // The uploaded bitmap, drawn into the buffers by drawSourceOfBitmap; 0 without one.
    protected int[] m_srcTexture = new int[]{0};
    protected ProgramObject m_drawProgram = new ProgramObject();

    /**
     * Uploads bmp as the source texture and sizes the buffers to it. When drawSource is true the
     * source is drawn into the buffers at once, so a result exists before the first processing.
     * The caller keeps ownership of bmp. Returns false for an empty bitmap or a failed shader.
     */
    public boolean initWithBitmap(Bitmap bmp, boolean drawSource) {
        // initWithSize also frees an earlier source, so a failed init leaves none.
        if (bmp == null || bmp.isRecycled() || !initWithSize(bmp.getWidth(), bmp.getHeight()))
            return false;
        m_srcTexture[0] = CGEGlobal.genTextureWithBitmap(bmp);
        // The upload leaves the texture bound on unit 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (drawSource)
            drawSourceOfBitmap();
        return true;
    }

    /**
     * Sizes the buffers to w by h with no source bitmap; the caller draws each frame into the
     * target (after setAsTarget) before processingFilters. Returns false for an empty size.
     */
    public boolean initWithSize(int w, int h) {
        releaseSource();
        if (!initFrameBuffer(w, h))
            return false;
        return m_drawProgram.init(s_vshCopy, s_fshCopy);
    }

    /**
     * Draws the source texture into both buffers, so filtering starts again from the untouched
     * bitmap. Does nothing without a source.
     */
    public void drawSourceOfBitmap() {
        if (m_srcTexture[0] == 0 || m_bufferTextures[0] == 0)
            return;
        // Each swap makes the other buffer the target, so two passes fill both. They leave the
        // target where it started.
        for (int i = 0; i < 2; i++) {
            setAsTarget();
            drawTexture(m_srcTexture[0]);
            swapBufferFBO();
        }
    }

    /**
     * Draws the result (the target texture) into whatever framebuffer and viewport are bound.
     */
    public void drawResult() {
        if (m_bufferTextures[0] == 0)
            return;
        drawTexture(m_bufferTextures[0]);
    }

    private void drawTexture(int texture) {
        // Blending is off so the source alpha replaces the target rather than mixing with it.
        GLES20.glDisable(GLES20.GL_BLEND);
        m_drawProgram.bind();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_vertexArrayBuffer[0]);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Unit 0 matches the glActiveTexture call above.
        m_drawProgram.sendUniformi(CGEImageFilterInterface.paramInputImageName, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Reads the result back into a new ARGB_8888 bitmap of the image size. GL returns the rows
     * bottom (t = 0 side of the viewport) first, so they are reversed into bitmap order. Returns
     * null before init.
     */
    public Bitmap getResultBitmap() {
        int w = m_dstImageSize.getWidth();
        int h = m_dstImageSize.getHeight();
        if (w <= 0 || h <= 0)
            return null;
        // glReadPixels reads from the bound framebuffer, which must be the target.
        setAsTarget();
        // The buffer takes 4 bytes per pixel; 640x480 gives 1228800 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        int stride = w * 4;
        byte[] flipped = new byte[stride * h];
        for (int y = 0; y < h; y++) {
            pixels.position(y * stride);
            // GL row y goes to bitmap row h-1-y. With h = 480, GL row 0 becomes bitmap row 479.
            pixels.get(flipped, (h - 1 - y) * stride, stride);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // RGBA bytes match the ARGB_8888 memory layout that this copy expects.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(flipped));
        return bitmap;
    }

    private void releaseSource() {
        // Deleting texture name 0 is ignored by GL, so this also runs when there is no source.
        GLES20.glDeleteTextures(1, m_srcTexture, 0);
        m_srcTexture[0] = 0;
    }

    @Override
    public void release() {
        releaseSource();
        m_drawProgram.release();
        // The handler's own objects are freed before the base class frees the buffers.
        super.release();
    }
}
