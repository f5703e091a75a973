/*
 * Runs a list of child image filters one after another on a shared handler's buffers. Unless the
 * intensity is about 1, it then blends the chained result with a cached copy of the input through
 * the nested mix filter. initCustomize must run before setIntensity or render2Texture, because
 * both use the mix filter it creates. The cache texture lives across frames and is rebuilt when
 * the output size changes. loadResources makes a texture by trying the texture loader first and
 * then the buffer loader.
 */
package com.cyvelor.funcamera.cge.filters;

import android.opengl.GLES20;

import com.cyvelor.funcamera.camera.Size;
import com.cyvelor.funcamera.cge.CGEBufferLoaderInterface;
import com.cyvelor.funcamera.cge.CGEGlobal;
import com.cyvelor.funcamera.cge.CGEGlobalTextLoader;
import com.cyvelor.funcamera.cge.CGEImageFilterInterface;
import com.cyvelor.funcamera.cge.CGEImageFilterInterfaceAbstract;
import com.cyvelor.funcamera.cge.CGEImageHandlerInterface;
import com.cyvelor.funcamera.cge.CGETextureLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class CGEMutipleEffectFilter extends CGEImageFilterInterfaceAbstract {

    /**
     * Children in render order. Each one reads the handler's current buffer texture, and
     * clearFilters releases them all.
     */
    List<CGEImageFilterInterface> m_vecFilters = new ArrayList<CGEImageFilterInterface>();

    /**
     * Output size that m_texCache was allocated for; it stays null until the first frame that
     * needs mixing.
     */
    Size m_currentSize;
    // cached copy of the unfiltered input, used for mixing by intensity
    int[] m_texCache = new int[] {0};
    public CGEMutipleEffectFilter() {
        // This is the only value given here. While m_isWrapper is true, setIntensity is ignored
        // and render2Texture runs no child.
        m_isWrapper = false;
    }

    /**
     * Releases every child filter, the mix filter and the cached input texture.
     */
    public void release() {
        clearFilters();
        if (m_mixFilter != null)
            m_mixFilter.release();
        GLES20.glDeleteTextures(1, m_texCache, 0);
    }

    void setBufferLoader(CGEBufferLoaderInterface loadInterface, Object loadParam, Object unloadParam) {
        m_loadInterface = loadInterface;
        m_loadParam = loadParam;
        m_unloadParam = unloadParam;
    }

    void setTextureLoader(CGETextureLoaderInterface textureLoader) {
        m_texLoadInterface = textureLoader;
    }

    boolean m_isWrapper;

    CGEBufferLoaderInterface m_loadInterface;
    CGETextureLoaderInterface m_texLoadInterface;
    Object m_loadParam;
    Object m_unloadParam;

    CGEMutipleMixFilter m_mixFilter;

    /**
     * Creates the mix filter at most once, so later calls reuse it and only re-run its init.
     * Returns false if creation or shader setup fails.
     */
    public boolean initCustomize() {
        if (m_mixFilter == null) {
            m_mixFilter = (CGEMutipleMixFilter) CGEImageFilterInterface.create(CGEMutipleMixFilter.class);
            if (m_mixFilter == null) return false;
        }
        return m_mixFilter.init();
    }

    public void setIntensity(float value) {
        if (!m_isWrapper) {
            m_mixFilter.setIntensity(value);
        }
    }

    public boolean isEmpty() {
        return m_vecFilters.size() == 0;
    }

    public void  clearFilters() {
        for (CGEImageFilterInterface filter : m_vecFilters) {
            filter.release();
        }
        m_vecFilters.clear();
    }

    public boolean isWrapper() {
        return m_isWrapper;
    }

    public List<CGEImageFilterInterface> vecFilters() {
        return m_vecFilters;
    }

    public void render2Texture(CGEImageHandlerInterface handler, int srcTexture, int vertexBufferID) {
        // With no children, an intensity under 0.01, or a wrapper, only swapBufferFBO is called
        // and nothing is drawn. For example, intensity 0.005 leaves the frame unfiltered.
        if (m_vecFilters.size() == 0 || m_mixFilter.noIntensity() || m_isWrapper) {
            handler.swapBufferFBO();
            return;
        }

        Size size = handler.getOutputFBOSize();
        boolean needToMix = m_mixFilter.needToMix();
        if (needToMix) {
            // On the first frame the texture id is 0 and m_currentSize is still null, so the size
            // check is skipped. Later, a size change frees the old texture and allocates an empty
            // RGBA one of the new size.
            if (m_texCache[0] == 0 || !size.equals(m_currentSize)) {
                m_currentSize = size;
                GLES20.glDeleteTextures(1, m_texCache, 0);
                m_texCache[0] = CGEGlobal.cgeGenTextureWithBuffer((byte[]) null, m_currentSize.getWidth(), m_currentSize.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, 4, 0, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE);
            }

            // This must happen before any child draws, because the mix pass needs the unfiltered
            // input.
            handler.copyLastResultTexture(m_texCache[0]);
        }

        for (int i = 0; i < m_vecFilters.size(); ++i) {
            CGEImageFilterInterface filter = m_vecFilters.get(i);
            // Vertex pointers read from the bound array buffer, so vertexBufferID is rebound
            // before every child draw.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferID);
            filter.render2Texture(handler, handler.getBufferTextureID(), vertexBufferID);
            // Swaps between children but not after the last one, so three children give two swaps
            // here.
            if (i != m_vecFilters.size() - 1)
                handler.swapBufferFBO();
        }
        if (needToMix) {
            // Follows the same swap-then-read pattern the loop uses between children, so the mix
            // pass reads the last child's result through getBufferTextureID. The cached original
            // goes in as srcTexture.
            handler.swapBufferFBO();
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferID);
            m_mixFilter.render2Texture(handler, m_texCache[0], vertexBufferID);
        }
    }



    public void addFilter(CGEImageFilterInterface filter) {
        // Null is dropped. The same instance can be added twice and then runs twice per frame.
        if (filter != null) {
            m_vecFilters.add(filter);
        }
    }

    public int loadResources(String filename, Size size) {
        // Falls back to CGEGlobalTextLoader, so the buffer loader below is used only when
        // loadTexture returns 0.
        if (m_texLoadInterface == null)
            m_texLoadInterface = new CGEGlobalTextLoader();
        if (m_texLoadInterface != null) {
            int ret = m_texLoadInterface.loadTexture(filename, size);
            if (ret != 0)
                return ret;
        }

        // One-element arrays act as out-parameters that loadBuffer fills with the pixel data and
        // its format.
        int[][] buffer = new int[1][];
        CGEGlobal.CGEBufferFormat[] bufferFmt = new CGEGlobal.CGEBufferFormat[1];
        if (m_loadInterface != null) {
            Object bufferHandle = m_loadInterface.loadBuffer(filename, buffer, size, bufferFmt, m_loadParam);
            if (bufferHandle != null) {
                CGEGlobal.FmtWrapper fmt = new CGEGlobal.FmtWrapper();
                CGEGlobal.cgeGetDataAndChannelByFormat(bufferFmt[0], fmt);
                int tex = CGEGlobal.cgeGenTextureWithBuffer(buffer[0], size.getWidth(), size.getHeight(), fmt.dataFmt, fmt.channelFmt, fmt.channel);
                // The buffer goes back to its loader right after upload, together with
                // m_unloadParam. A result of 0 means no texture was made.
                m_loadInterface.unloadBuffer(bufferHandle, m_unloadParam);
                return tex;
            } else
                return 0;
        }
        return 0;
    }

    public CGEBufferLoaderInterface getLoadInterface() {
        return m_loadInterface;
    }

    public CGETextureLoaderInterface getTexLoadFunc() {
        return m_texLoadInterface;
    }

    public Object getLoadParam() {
        return m_loadParam;
    }

    public Object getUnloadParam() {
        return m_unloadParam;
    }

    public static class CGEMutipleMixFilter extends CGEImageFilterInterface {

        /**
         * These names must match the uniforms in the fragment shader below.
         */
        static final String paramOriginImageName = "originImageTexture";
        static final String paramIntensityName = "intensity";

        /**
         * Blends per pixel as origin*(1-t) + src*t. With intensity 0.3, the output is 70% original
         * and 30% filtered.
         */
        static final String s_fshMix =
                "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D originImageTexture;\n" +
                "uniform float intensity;\n" +
                "void main() {\n" +
                "vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
                "vec4 origin = texture2D(originImageTexture, textureCoordinate);\n" +
                "gl_FragColor = mix(origin, src, intensity);\n" +
                "}";

        float m_intensity ;

        public void setIntensity(float value) {
            m_intensity = value;
            // Uniforms go to the bound program, so the program is bound first. The stored value
            // also drives needToMix and noIntensity.
            m_program.bind();
            m_program.sendUniformf(paramIntensityName, value );
        }

        protected boolean init() {
            // The vertex shader maps clip space to texture space, so (-1,-1) becomes (0,0) and
            // (1,1) stays (1,1).
            if (initShadersFromString(
                    "attribute vec2 vPosition;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "void main() {\n" +
                    "gl_Position = vec4(vPosition, 0.0, 1.0);\n" +
                    "textureCoordinate = (vPosition.xy + 1.0) / 2.0;\n" +
                    "}\n",
                    s_fshMix)) {
                m_program.bind();
                // originImageTexture samples unit 1, where render2Texture binds srcTexture.
                // inputImageTexture keeps the default unit 0.
                m_program.sendUniformi(paramOriginImageName, 1);
                setIntensity(1.0f);
                return true;
            }

            return false;
        }

        public void render2Texture(CGEImageHandlerInterface handler, int srcTexture, int vertexBufferID) {
            handler.setAsTarget();
            m_program.bind();
            GLES20.glEnableVertexAttribArray(0);
            // Attribute 0 reads two floats per vertex from offset 0 of the array buffer the caller
            // bound. The four vertices are drawn as a fan.
            GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Unit 0 gets the handler's current buffer texture, which is the chained filter
            // result.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handler.getBufferTextureID() );
            if (m_uniformParam != null) m_uniformParam.assignUniforms(handler, m_program.programID());
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTexture);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        }

        boolean needToMix() { 
            // True unless the intensity is within 0.01 of 1. For example, 0.995 skips the blend
            // and 0.98 needs it.
            return Math.abs( m_intensity - 1.0f ) > 0.01f;
        }

        boolean noIntensity() {
            return Math.abs( m_intensity ) < 0.01f;
        }
    }
}
