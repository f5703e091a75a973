package com.cyvelor.funcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvelor.funcamera.camera.Size;
import com.cyvelor.funcamera.cge.CGEDeformParam;
import com.cyvelor.funcamera.cge.CGEFrameRecorder;
import com.google.mediapipe.framework.TextureFrame;
import com.google.mediapipe.solutioncore.ImageSolutionResult;
import com.google.mediapipe.solutioncore.ResultGlRenderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * GLSurfaceView that draws camera frames and solution results through
 * MySolutionGlSurfaceViewRenderer, in a GL context that shares resources with a given context.
 */
public class MySolutionGlSurfaceView<T extends ImageSolutionResult> extends BaseSurfaceView {
    // A view that renders the solution result.
    private static final String TAG = "SolutionGlSurfaceView";

    /**
     * Logs surface lifecycle and size events only; it does no surface handling itself.
     */
    private class DummyHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d(TAG, "main surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d(TAG, String.format("main surfaceChanged. width: %d height: %d glViewWidth: %d glViewHeight: %d", width, height, MySolutionGlSurfaceView.this.getWidth(), MySolutionGlSurfaceView.this.getHeight()));
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "main surfaceDestroyed");
        }
    }

    MySolutionGlSurfaceViewRenderer<T> renderer = new MySolutionGlSurfaceViewRenderer<>();
    MySolutionGlSurfaceViewRenderer.FrameReadyCallback callBack;
    /**
     * Sets up the GL rendering for the solution.
     *
     * @param context the application context.
     * @param glContext the GL context shared with the rendering context created for this view.
     * @param glMajorVersion the OpenGL ES major version to use.
     */
    public MySolutionGlSurfaceView(Context context, EGLContext glContext, int glMajorVersion) {
        super(context);

        // Must be called before setRenderer, which is called below.
        setEGLContextClientVersion(glMajorVersion);

        this.getHolder().addCallback(new DummyHolderCallback());

        // Also has to be installed before setRenderer; GLSurfaceView rejects a factory once a
        // renderer is set.
        setEGLContextFactory(
                new GLSurfaceView.EGLContextFactory() {
                    @Override
                    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
                        // The new context shares resources with the given glContext.
                        int[] contextAttrs = {
                                EGL14.EGL_CONTEXT_CLIENT_VERSION, glMajorVersion, EGL14.EGL_NONE
                        };
                        // Passing glContext as the share context lets textures made there, such as
                        // the solution's output frames, be bound in this view.
                        return egl.eglCreateContext(display, config, glContext, contextAttrs);
                    }

                    @Override
                    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
                        if (!egl.eglDestroyContext(display, context)) {
                            // Failing loudly here exposes a leaked or already-destroyed context
                            // instead of ignoring it.
                            throw new RuntimeException("eglDestroyContext failed");
                        }
                    }
                });

        // Input frames arrive as plain 2D textures rather than external OES textures.
        renderer.setTextureTarget(GLES20.GL_TEXTURE_2D);
        super.setRenderer(renderer);
        // Call the setRenderMode method after setRenderer has been called.
        // RENDERMODE_WHEN_DIRTY requires explicit calls of the requestRender method.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Starts hidden; the owner must make it visible before anything is drawn.
        setVisibility(View.GONE);

    }

    @Override
    public Bitmap getBitmap(){
        return renderer.getBitmap();
    }

    @Override
    public void printPreset() {
        renderer.printPreset();
    }

    public void setFrameReadyCallback(MySolutionGlSurfaceViewRenderer.FrameReadyCallback callback) {
        renderer.setCallback(callback);
    }

    public void stopRecording() {
        renderer.stopRecording();
    }

    public void startRecording() {
        renderer.startRecording();
    }

    public CGEFrameRecorder getFrameRecord() {
        return renderer.getFrameRecord();
    }

    public void setVideoSize(Size size, int rotation) {
        renderer.setVideoSize(size, rotation);
    }

    /**
     * Sets a user-defined {@link ResultGlRenderer} to render the solution result.
     *
     * @param resultRenderer the user-defined {@link ResultGlRenderer} object.
     */
    @Override
    public void setSolutionResultRenderer(ResultGlRenderer resultRenderer) {
        renderer.setSolutionResultRenderer(resultRenderer);
    }

    /**
     * Provides a {@link ImageSolutionResult} to be rendered.
     *
     * @param imageSolutionResult a {@link ImageSolutionResult} object that contains the solution
     *     outputs and a reference to the input image.
     */
    @Override
    public void setRenderData(ImageSolutionResult imageSolutionResult) {
        ((MySolutionGlSurfaceViewRenderer) renderer).setRenderData(imageSolutionResult, /*flipY=*/ false);
    }

    @Override
    public boolean frameConsumed() {
        return renderer.frameConsumed();
    }

    /**
     * Provides a {@link TextureFrame} to be rendered.
     */
    @Override
    public void setRenderFrame(TextureFrame frame) {
        renderer.setRenderFrame(frame);
    }

    /**
     * Provides a {@link ImageSolutionResult} to be rendered.
     *
     * @param imageSolutionResult a {@link ImageSolutionResult} object that contains the solution
     *     outputs and a reference to the input image.
     * @param flipY a boolean value to specify if flipping the output Y coordinates.
     */
    @Override
    public void setRenderData(ImageSolutionResult imageSolutionResult, boolean flipY) {
        ((MySolutionGlSurfaceViewRenderer) renderer).setRenderData(imageSolutionResult, flipY);
    }

    @Override
    public void setDeformParam(@NonNull CGEDeformParam deformParam) {
        renderer.setDeformParam(deformParam);
    }

    @Override
    public void setDeformParamSmooth(@NonNull CGEDeformParam deformParam) {
        renderer.setDeformParamSmooth(deformParam);
    }

    /**
     * Determines whether to render the input images.
     */
    @Override
    public void setRenderInputImage(boolean renderInputImage) {
        renderer.setRenderInputImage(renderInputImage);
    }


}
