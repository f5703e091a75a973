package com.cyvelor.funcamera;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvelor.funcamera.camera.Size;
import com.cyvelor.funcamera.cge.CGEDeformParam;
import com.cyvelor.funcamera.cge.CGEFrameRecorder;
import com.cyvelor.funcamera.cge.filters.CGEFunFilter;
import com.cyvelor.funcamera.cge.filters.CGEMutipleEffectFilter;
import com.google.mediapipe.framework.TextureFrame;
import com.google.mediapipe.glutil.CommonShaders;
import com.google.mediapipe.glutil.ShaderUtil;
import com.google.mediapipe.solutioncore.ImageSolutionResult;
import com.google.mediapipe.solutioncore.SolutionGlSurfaceViewRenderer;
import com.google.mediapipe.solutions.facemesh.FaceMeshResult;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that draws input frames into a CGEFrameRecorder framebuffer, applies the face-mesh
 * deform filter, then draws the result to screen and can record it.
 */
public class MySolutionGlSurfaceViewRenderer<T extends ImageSolutionResult> extends SolutionGlSurfaceViewRenderer<T> {
    CGEFunFilter deformFilter;
    protected CGEFrameRecorder mFrameRecorder;
    /**
     * Defaults to 1280x720 until setVideoSize is called.
     */
    Size videoSize = new Size(1280, 720);
    int mViewWidth;
    int mViewHeight;
    Viewport mDrawViewport = new Viewport();
    FrameReadyCallback callback = null;
    protected boolean mIsTransformMatrixSet = false;
    protected float[] mTransformMatrix = new float[16];

    public void setDeformParam(@NonNull CGEDeformParam deformParam) {
        if (null != deformFilter)
            deformFilter.setDeformParam(deformParam);
    }

    public void setDeformParamSmooth(@NonNull CGEDeformParam deformParam) {
        if (null != deformFilter)
            deformFilter.setDeformParamSmooth(deformParam);
    }

    public void printPreset() {
        // Throws if called before onSurfaceCreated has created the filter.
        deformFilter.printPreset();
    }

    public synchronized Bitmap getBitmap(){
        if (null != mFrameRecorder)
            return mFrameRecorder.getResultBitmap();
        else
            return null;
    }

    public void setCallback(FrameReadyCallback callback) {
        this.callback = callback;
    }

    public CGEFrameRecorder getFrameRecord() {
        return mFrameRecorder;
    }

    public void startRecording() {
        // Requires mFrameRecorder, which exists only between onSurfaceCreated and release.
        mFrameRecorder.startRecord();
    }

    public void stopRecording() {
        mFrameRecorder.stopRecord();
    }

    /**
     * Synchronized with getBitmap and onDrawFrame so neither a bitmap read nor a frame being drawn
     * can race the recorder being torn down.
     */
    public synchronized void release() {
        if (null != mFrameRecorder) {
            mFrameRecorder.stopRecord();
            mFrameRecorder.release();
            mFrameRecorder = null;
        }
        if (null != deformFilter) {
            deformFilter.release();
            deformFilter = null;
        }
        callback = null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new surface means a new GL context, so the recorder and filter are rebuilt and the
        // transform matrix is flagged as not yet set.
        mFrameRecorder = new CGEFrameRecorder();
        mFrameRecorder.init();
        mIsTransformMatrixSet = false;
        CGEMutipleEffectFilter mutipleEffectFilter = new CGEMutipleEffectFilter();
        deformFilter = new CGEFunFilter(false);
        mFrameRecorder.getImageHandler().clearImageFilters();
        // The deform filter is the only image filter; the created multiple-effect filter is never
        // added.
        mFrameRecorder.getImageHandler().addImageFilter(deformFilter);
        super.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        // Sizes of 100 px or less, or aspect ratios beyond 10:1, are ignored, leaving the previous
        // viewport and mesh in place.
        if(width <= 100 || height <= 100)
            return;
        float ar = (float)width / (float)height;
        if (ar > 10 || ar < 0.1f)
            return;

        mViewWidth = width;
        mViewHeight = height;
        // The viewport has to be known first because the mesh and the recorder are sized from it.
        calcViewport();

        //按绘制区域大小初始化变形网格
        deformFilter.initWithMesh(mDrawViewport.width, mDrawViewport.height);
        //初始化录像机
        mFrameRecorder.resize(mDrawViewport.width, mDrawViewport.height, videoSize.getWidth(), videoSize.getHeight());

        GLES20.glViewport(mDrawViewport.x, mDrawViewport.y, mDrawViewport.width, mDrawViewport.height);
    }

    public void setVideoSize(Size size, int displayRotation) {
        // Swap width and height unless the display is rotated by 90 or 270 degrees.
        boolean swappedDimensions = displayRotation != Surface.ROTATION_90
                && displayRotation != Surface.ROTATION_270;
        videoSize = swappedDimensions ? new Size(size.getHeight(), size.getWidth()) : size;
        setFrameSize(videoSize.getWidth(), videoSize.getHeight());
    }

    /** The viewport that the frame will be drawn to. */
    public static class Viewport {
        /** The x coordinate of the lower left corner. */
        public int x;
        /** The y coordinate of the lower left corner. */
        public int y;
        /** The width of the viewport in pixels. */
        public int width;
        /** The height of the viewport in pixels. */
        public int height;
    }

    /**
     * Fills the view with the video aspect and crops the overflow, centred. Example: video
     * 720x1280 (aspect 0.5625) in a 1080x1800 view (0.6): the frame is narrower, so it becomes
     * 1080x1920 with y = -60.
     */
    protected void calcViewport() {
        // Get the width and height of the video frame.
        float width = videoSize.getWidth();
        float height = videoSize.getHeight();
        float aspect = width / height;
        float parentAspect = ((float) mViewWidth) / mViewHeight;
        // If the frame is wider than the GLSurfaceView, it fills the height and is cropped at the
        // sides. Otherwise, it fills the width and is cropped at the top and bottom.
        if (aspect / parentAspect > 1.0) {
            width = mViewHeight * aspect;
            height = mViewHeight;
        } else {
            width = mViewWidth;
            height = mViewWidth / aspect;
        }

        // Place the new view so that it is centered in the GLSurfaceView.
        mDrawViewport.width = (int) width;
        mDrawViewport.height = (int) height;
        // Negative offsets are expected; they centre the cropped overflow.
        mDrawViewport.x = (mViewWidth - mDrawViewport.width) / 2;
        mDrawViewport.y = (mViewHeight - mDrawViewport.height) / 2;
    }

    /**
     * Returns true if the last frame has been processed by the GLRenderer (i.e the next frame can be
     * provided to the renderer)
     */
    public boolean frameConsumed() {
        return nextFrame.get() == null;
    }

    @Override
    public void setNextFrame(TextureFrame frame) {
        // Uses the identity transform because TextureFrames need no SurfaceTexture matrix.
        if (surfaceTexture != null) {
            Matrix.setIdentityM(textureTransformMatrix, 0 /* offset */);
        }

        // Release old frame
        TextureFrame oldFrame = nextFrame.getAndSet(frame);
        // The replaced frame is released unless it has the same texture name as the new one, so
        // the same texture is never released while it is still queued.
        if (oldFrame != null &&
                (frame == null || oldFrame.getTextureName() != frame.getTextureName())) {
            oldFrame.release();
        } else if (oldFrame != null && frame != null
                && oldFrame.getTextureName() != frame.getTextureName()) {
            _MyLog.d("blackflicker", "should not happen frame:" + frame.getTextureName());
        }
        // From here on, frames come only from TextureFrames.
        surfaceTexture = null;
    }

    @Nullable
    @Override
    protected TextureFrame renderFrame() {
        // Get the new frame and update the texture image
        TextureFrame frame = nextFrame.getAndSet(null);

        ShaderUtil.checkGlError("glClear");

        if (surfaceTexture == null && frame == null) {
            return null;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        ShaderUtil.checkGlError("glActiveTexture");
        if (surfaceTexture != null) {
            // From SurfaceTexture
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(textureTransformMatrix);
        } else {
            // From TextureFrame
            if (frame.getWidth() <= 0 || frame.getHeight() <= 0 || frame.getTextureName() == 0) {
                return null;
            }
            GLES20.glBindTexture(textureTarget, frame.getTextureName());
            ShaderUtil.checkGlError("glBindTexture");
        }
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        ShaderUtil.checkGlError("texture setup");

        // Draw the new frame
        GLES20.glUseProgram(program);
        GLES20.glUniform1i(frameUniform, 0);
        GLES20.glUniformMatrix4fv(
                textureTransformUniform, 1, false, textureTransformMatrix, 0 /* offset */);
        ShaderUtil.checkGlError("glUniformMatrix4fv");
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glVertexAttribPointer(
                1, 2, GLES20.GL_FLOAT, false, 0, CommonShaders.SQUARE_VERTICES);
        // The texture coordinates crop the texture to the frame's aspect ratio. Attribute slots 1
        // and 2 must match the program's vertex and texture inputs.
        float[] textureBoundary = calculateTextureBoundary();
        float left = textureBoundary[0];
        float right = textureBoundary[1];
        float bottom = textureBoundary[2];
        float top = textureBoundary[3];
        FloatBuffer textureVertices = ShaderUtil.floatBuffer(
                left, bottom, right, bottom, left, top, right, top);
        GLES20.glEnableVertexAttribArray(2);
        GLES20.glVertexAttribPointer(2, 2, GLES20.GL_FLOAT, false, 0, textureVertices);
        ShaderUtil.checkGlError("program setup");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0 /* first */, 4 /* count */);
        ShaderUtil.checkGlError("glDrawArrays");
        GLES20.glBindTexture(textureTarget, 0);
        ShaderUtil.checkGlError("unbind surfaceTexture");
        return frame;
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        // Skips drawing until onSurfaceCreated has run and after release.
        if (mFrameRecorder == null)
            return;

        TextureFrame frame = null;
        mFrameRecorder.setAsTarget();
        //把设备摄像头画面渲染到帧缓存.
        if (renderInputImage) {
            // Any GL or frame error skips this draw entirely, including the filter and the
            // on-screen render.
            try {
                frame = renderFrame();
                if (null == frame)
                    return;
            } catch (Exception ex) {
                // something bad happened, don't render
                return;
            }
        }

        //把solution计算的人脸网格传递给变形滤镜
        ImageSolutionResult result = null;
        if (null != nextSolutionResult) {
            result = nextSolutionResult.getAndSet(null);
            float[] texBound = calculateTextureBoundary();
            float[] orthoMatrix = new float[16];
            // Top and bottom are passed swapped so the ortho matrix flips Y from texture space to
            // the mesh space.
            Matrix.orthoM(orthoMatrix, 0, texBound[0], texBound[1], texBound[3], texBound[2], -1f, 1f);
            if(result instanceof FaceMeshResult)
                deformFilter.setFaceMeshResult((FaceMeshResult)result, orthoMatrix);
        }
        //释放solution结果缓存的纹理帧
        if (null != result) {
            // The result's texture frames are released once the filter has read the mesh.
            result.releaseCachedTextureFrames();
        }

        //运行滤镜处理
        mFrameRecorder.runProc();
        // The camera frame has been drawn into the recorder; its texture goes back to the camera.
        if (null != frame)
            frame.release();

        //draw the result to screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // release waits for this draw to end, so the recorder is still set here.
        if (mFrameRecorder == null)
            return;
        mFrameRecorder.render(mDrawViewport.x, mDrawViewport.y, mDrawViewport.width, mDrawViewport.height);
        // The callback fires only for frames drawn while recording, each time after the frame is
        // on screen.
        if (mFrameRecorder.isRecording()) {
            if (callback != null)
                callback.frameReady();
        }
    }

    public interface FrameReadyCallback {
        void frameReady();
    }

}
