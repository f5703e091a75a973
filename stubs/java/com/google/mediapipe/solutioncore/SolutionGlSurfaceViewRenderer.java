/* Stand-in for MediaPipe's SolutionGlSurfaceViewRenderer (not served here): a GLSurfaceView
 * renderer that draws the next input frame as a textured quad, cropped to the view's aspect
 * ratio, then the next solution result through a ResultGlRenderer. Under Robolectric the GL calls
 * are shadowed and the surface callbacks only run when a test calls them. */
package com.google.mediapipe.solutioncore;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import androidx.annotation.Nullable;

import com.google.mediapipe.framework.TextureFrame;
import com.google.mediapipe.glutil.CommonShaders;
import com.google.mediapipe.glutil.ShaderUtil;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SolutionGlSurfaceViewRenderer<T extends ImageSolutionResult> implements GLSurfaceView.Renderer {
    /** Attribute locations of the quad program: vertex position and texture coordinate. */
    protected static final int ATTRIB_POSITION = 1;
    protected static final int ATTRIB_TEXTURE_COORDINATE = 2;

    /** The result to draw in the next onDrawFrame. */
    protected final AtomicReference<T> nextSolutionResult = new AtomicReference<>();
    /** The frame to draw in the next onDrawFrame. */
    protected final AtomicReference<TextureFrame> nextFrame = new AtomicReference<>();
    /** A camera SurfaceTexture to draw from instead of frames; null unless a subclass sets it. */
    protected SurfaceTexture surfaceTexture = null;
    protected final float[] textureTransformMatrix = new float[16];
    protected int textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    protected int program = 0;
    protected int frameUniform;
    protected int textureTransformUniform;
    protected volatile boolean renderInputImage = true;
    protected ResultGlRenderer<T> solutionResultGlRenderer;

    private volatile int mFrameWidth;
    private volatile int mFrameHeight;
    private volatile int mSurfaceWidth;
    private volatile int mSurfaceHeight;
    private volatile boolean mFlipY;

    public SolutionGlSurfaceViewRenderer() {
        Matrix.setIdentityM(textureTransformMatrix, 0);
    }

    public void setSolutionResultRenderer(ResultGlRenderer<T> resultGlRenderer) {
        solutionResultGlRenderer = resultGlRenderer;
    }

    /** Whether onDrawFrame draws the input frame before the result. */
    public void setRenderInputImage(boolean renderInputImage) {
        this.renderInputImage = renderInputImage;
    }

    /** GL_TEXTURE_2D for TextureFrames, GL_TEXTURE_EXTERNAL_OES (default) for a SurfaceTexture. */
    public void setTextureTarget(int target) {
        textureTarget = target;
    }

    /** The size of the input frames, used to crop them to the view's aspect ratio. */
    public void setFrameSize(int width, int height) {
        mFrameWidth = width;
        mFrameHeight = height;
    }

    /**
     * Queues result for the next draw; a result still waiting is dropped and its cached frames
     * released. When the input image is rendered, the result's input frame is queued too.
     * flipY turns the projection given to the result renderer upside down.
     */
    public void setRenderData(T solutionResult, boolean flipY) {
        mFlipY = flipY;
        T oldResult = nextSolutionResult.getAndSet(solutionResult);
        if (oldResult != null && oldResult != solutionResult) {
            oldResult.releaseCachedTextureFrames();
        }
        if (renderInputImage && solutionResult != null) {
            TextureFrame frame = solutionResult.acquireInputTextureFrame();
            if (frame != null) {
                setNextFrame(frame);
            }
        }
    }

    /** Queues a frame to draw, as setNextFrame does. */
    public void setRenderFrame(TextureFrame frame) {
        setNextFrame(frame);
    }

    /** Queues a frame to draw; a different frame still waiting is released. */
    public void setNextFrame(TextureFrame frame) {
        TextureFrame oldFrame = nextFrame.getAndSet(frame);
        if (oldFrame != null && oldFrame != frame) {
            oldFrame.release();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Map<String, Integer> attributeLocations = new HashMap<>();
        attributeLocations.put("position", ATTRIB_POSITION);
        attributeLocations.put("texture_coordinate", ATTRIB_TEXTURE_COORDINATE);
        program = ShaderUtil.createProgram(
                CommonShaders.VERTEX_SHADER,
                textureTarget == GLES20.GL_TEXTURE_2D
                        ? CommonShaders.FRAGMENT_SHADER : CommonShaders.FRAGMENT_SHADER_EXTERNAL,
                attributeLocations);
        frameUniform = GLES20.glGetUniformLocation(program, "video_frame");
        textureTransformUniform = GLES20.glGetUniformLocation(program, "texture_transform");
        ShaderUtil.checkGlError("glGetUniformLocation");
        if (solutionResultGlRenderer != null) {
            solutionResultGlRenderer.setupRendering();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    /**
     * Draws the next frame (if the input image is rendered), then the next result, then releases
     * the result's cached frames and the drawn frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        TextureFrame frame = renderInputImage ? renderFrame() : null;
        T result = nextSolutionResult.getAndSet(null);
        if (result != null) {
            if (solutionResultGlRenderer != null) {
                float[] boundary = calculateTextureBoundary();
                float[] projectionMatrix = new float[16];
                // Landmark y grows downwards, so by default y = 0 maps to the top of the view.
                if (mFlipY) {
                    Matrix.orthoM(projectionMatrix, 0, boundary[0], boundary[1], boundary[2], boundary[3], -1, 1);
                } else {
                    Matrix.orthoM(projectionMatrix, 0, boundary[0], boundary[1], boundary[3], boundary[2], -1, 1);
                }
                solutionResultGlRenderer.renderResult(result, projectionMatrix);
            }
            result.releaseCachedTextureFrames();
        }
        if (frame != null) {
            frame.release();
        }
    }

    /**
     * Draws the next queued frame (or the SurfaceTexture's latest image) over the viewport and
     * returns the frame drawn, or null when there was nothing to draw.
     */
    @Nullable
    protected TextureFrame renderFrame() {
        TextureFrame frame = nextFrame.getAndSet(null);
        if (surfaceTexture == null && frame == null) {
            return null;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(textureTransformMatrix);
        } else {
            GLES20.glBindTexture(textureTarget, frame.getTextureName());
        }
        ShaderUtil.checkGlError("glBindTexture");
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glUseProgram(program);
        GLES20.glUniform1i(frameUniform, 0);
        GLES20.glUniformMatrix4fv(textureTransformUniform, 1, false, textureTransformMatrix, 0);
        GLES20.glEnableVertexAttribArray(ATTRIB_POSITION);
        GLES20.glVertexAttribPointer(ATTRIB_POSITION, 2, GLES20.GL_FLOAT, false, 0, CommonShaders.SQUARE_VERTICES);
        float[] boundary = calculateTextureBoundary();
        FloatBuffer textureVertices = ShaderUtil.floatBuffer(
                boundary[0], boundary[2], boundary[1], boundary[2],
                boundary[0], boundary[3], boundary[1], boundary[3]);
        GLES20.glEnableVertexAttribArray(ATTRIB_TEXTURE_COORDINATE);
        GLES20.glVertexAttribPointer(ATTRIB_TEXTURE_COORDINATE, 2, GLES20.GL_FLOAT, false, 0, textureVertices);
        ShaderUtil.checkGlError("program setup");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        ShaderUtil.checkGlError("glDrawArrays");
        GLES20.glBindTexture(textureTarget, 0);
        return frame;
    }

    /**
     * The part of the frame, in texture coordinates {left, right, bottom, top}, that has the
     * surface's aspect ratio, centred. Example: a 1280x720 frame on a 720x720 surface gives
     * {0.21875, 0.78125, 0, 1}. The whole frame while either size is unknown.
     */
    protected float[] calculateTextureBoundary() {
        int frameWidth = mFrameWidth;
        int frameHeight = mFrameHeight;
        int surfaceWidth = mSurfaceWidth;
        int surfaceHeight = mSurfaceHeight;
        if (frameWidth <= 0 || frameHeight <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return new float[] {0f, 1f, 0f, 1f};
        }
        float frameAspect = (float) frameWidth / frameHeight;
        float surfaceAspect = (float) surfaceWidth / surfaceHeight;
        if (frameAspect > surfaceAspect) {
            // The frame is wider: crop its sides.
            float margin = (1f - surfaceAspect / frameAspect) / 2f;
            return new float[] {margin, 1f - margin, 0f, 1f};
        } else {
            // The frame is taller: crop its top and bottom.
            float margin = (1f - frameAspect / surfaceAspect) / 2f;
            return new float[] {0f, 1f, margin, 1f - margin};
        }
    }
}
