package com.cyvelor.funcamera.cge;

import android.opengl.GLES20;

import com.cyvelor.funcamera.camera.Size;
import com.cyvelor.funcamera.egl.EglUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a chain of filters over two same-sized textures used as ping-pong buffers: filters draw
 * the buffer texture into the target texture, which is attached to the handler's framebuffer.
 * Every method must run on the GL thread.
 */
public abstract class CGEImageHandlerInterface {
    /**
     * Full-screen quad in clip space, in triangle-fan order.
     */
    static final float[] s_quadVertices = {-1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f};

    // [0] is the target (attached to the framebuffer), [1] the buffer holding the last result.
    protected int[] m_bufferTextures = new int[]{0, 0};
    /**
     * The framebuffer's colour attachment is always m_bufferTextures[0]. Every swap and copy
     * re-attaches it, so the two stay in step. It is 0 while the handler is not initialised.
     */
    protected int[] m_dstFrameBuffer = new int[]{0};
    protected int[] m_vertexArrayBuffer = new int[]{0};
    /**
     * The size of both textures. It is reset to (0, 0) on release, so copies and viewports made
     * after release cover an empty area.
     */
    protected Size m_dstImageSize = new Size(0, 0);
    /**
     * The filters run in order. The handler does not own them: callers release their filters.
     */
    protected List<CGEImageFilterInterfaceAbstract> m_vecFilters = new ArrayList<>();

    /**
     * (Re)creates the two buffer textures at w by h, the framebuffer and the quad buffer.
     * Returns false for an empty size.
     */
    protected boolean initFrameBuffer(int w, int h) {
        // Releasing first means a second call does not leak the earlier textures, framebuffer and
        // quad buffer. After an empty size the handler stays fully released.
        releaseFrameBuffer();
        if (w <= 0 || h <= 0)
            return false;
        m_dstImageSize.set(w, h);
        for (int i = 0; i < 2; i++) {
            // Both textures are made identically because they keep trading the target and buffer
            // roles.
            m_bufferTextures[i] = CGEGlobal.cgeGenTextureWithBuffer((byte[]) null, w, h, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, 4, 0, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
        }
        // Leaves no 2D texture bound, so later texture calls cannot change a buffer texture by
        // accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glGenFramebuffers(1, m_dstFrameBuffer, 0);
        // The framebuffer is left bound after this call.
        attachTarget();

        GLES20.glGenBuffers(1, m_vertexArrayBuffer, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_vertexArrayBuffer[0]);
        FloatBuffer quad = EglUtil.toFloatBuffer(s_quadVertices);
        // The size is in bytes, not floats: 8 floats * 4 bytes = 32 bytes.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, Float.BYTES * quad.capacity(), quad, GLES20.GL_STATIC_DRAW);
        // Unbinding matters because, while a GL_ARRAY_BUFFER is bound, client-side vertex pointers
        // are read as offsets into it.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        return true;
    }

    private void attachTarget() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, m_dstFrameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, m_bufferTextures[0], 0);
    }

    private void releaseFrameBuffer() {
        // GL ignores name 0 in these delete calls, so releasing a handler that was never
        // initialised is harmless.
        GLES20.glDeleteTextures(2, m_bufferTextures, 0);
        m_bufferTextures[0] = m_bufferTextures[1] = 0;
        GLES20.glDeleteFramebuffers(1, m_dstFrameBuffer, 0);
        m_dstFrameBuffer[0] = 0;
        GLES20.glDeleteBuffers(1, m_vertexArrayBuffer, 0);
        m_vertexArrayBuffer[0] = 0;
        m_dstImageSize.set(0, 0);
    }

    // Binds the framebuffer (drawing into the target texture) with a viewport of the image size.
    public void setAsTarget() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, m_dstFrameBuffer[0]);
        GLES20.glViewport(0, 0, m_dstImageSize.getWidth(), m_dstImageSize.getHeight());
    }

    /**
     * Exchanges target and buffer: the last drawn result becomes the buffer texture and the
     * framebuffer draws into the other texture.
     */
    public void swapBufferFBO() {
        int t = m_bufferTextures[0];
        m_bufferTextures[0] = m_bufferTextures[1];
        m_bufferTextures[1] = t;
        // Without re-attaching, the framebuffer would keep drawing into the texture now reported
        // as the buffer.
        attachTarget();
    }

    public int getTargetTextureID() {
        return m_bufferTextures[0];
    }

    public int getBufferTextureID() {
        return m_bufferTextures[1];
    }

    // A copy of the buffers' size; changing it does not resize the handler.
    public Size getOutputFBOSize() {
        return new Size(m_dstImageSize.getWidth(), m_dstImageSize.getHeight());
    }

    /**
     * Copies the buffer texture (the last result) into dstTexture, which must be at least the
     * image size. The framebuffer's target is restored afterwards.
     */
    public boolean copyLastResultTexture(int dstTexture) {
        // A zero id means the handler was never initialised or has been released.
        if (m_bufferTextures[1] == 0 || m_dstFrameBuffer[0] == 0 || dstTexture == 0)
            return false;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, m_dstFrameBuffer[0]);
        // glCopyTexSubImage2D reads from the bound framebuffer, so the buffer texture is briefly
        // attached as the read source.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, m_bufferTextures[1], 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, dstTexture);
        // Copies width by height pixels from (0, 0) into level 0 of dstTexture, starting at its
        // (0, 0).
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0,
                m_dstImageSize.getWidth(), m_dstImageSize.getHeight());
        attachTarget();
        return true;
    }

    // Null filters are ignored.
    public void addImageFilter(CGEImageFilterInterfaceAbstract filter) {
        if (filter != null)
            m_vecFilters.add(filter);
    }

    // Drops every filter from the chain without releasing it.
    public void clearImageFilters() {
        m_vecFilters.clear();
    }

    /**
     * Runs the filters in order on the current target content. Before each filter the buffers
     * are swapped, so it reads the previous result and draws into the other texture; the final
     * result is left in the target texture.
     */
    public void processingFilters() {
        if (m_vecFilters.isEmpty() || m_bufferTextures[0] == 0)
            return;
        // With blending off, each filter replaces the target pixels instead of mixing with them.
        GLES20.glDisable(GLES20.GL_BLEND);
        for (CGEImageFilterInterfaceAbstract filter : m_vecFilters) {
            // Example with two filters: the first reads the original content, the second reads the
            // first one's output, and the result ends in [0].
            swapBufferFBO();
            // Rebound on every pass because a filter may leave another array buffer bound.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_vertexArrayBuffer[0]);
            filter.render2Texture(this, m_bufferTextures[1], m_vertexArrayBuffer[0]);
        }
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glFlush();
    }

    // Frees the buffers and framebuffer and empties the filter list (the filters stay alive).
    public void release() {
        releaseFrameBuffer();
        m_vecFilters.clear();
    }
}
