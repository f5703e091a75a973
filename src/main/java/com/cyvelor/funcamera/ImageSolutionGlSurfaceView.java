package com.cyvelor.funcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import com.cyvelor.funcamera.cge.CGEDeformParam;
import com.google.mediapipe.solutioncore.ImageSolutionResult;
import com.google.mediapipe.solutioncore.ResultGlRenderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/** A custom variant of {@code SolutionGlSurfaceView} to display one image from the incoming data. */
public class ImageSolutionGlSurfaceView<T extends ImageSolutionResult> extends BaseSurfaceView {
    private static final String TAG = "SolutionGlSurfaceView";
    ImageSolutionGlSurfaceViewRenderer<T> renderer = new ImageSolutionGlSurfaceViewRenderer<>(this);

    public ImageSolutionGlSurfaceView(Context context, EGLContext glContext, int glMajorVersion) {
        super(context);
        // Sets the GLES version.
        setEGLContextClientVersion(glMajorVersion);
        // Adds a callback that logs the lifecycle of the main surface.
        getHolder().addCallback(new DummyHolderCallback());
        // Sets the custom EGLContextFactory such that a shareContext can be added.
        setEGLContextFactory(
                new GLSurfaceView.EGLContextFactory() {
                    @Override
                    public EGLContext createContext(
                            EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
                        int[] contextAttrs = {
                                EGL14.EGL_CONTEXT_CLIENT_VERSION, glMajorVersion, EGL14.EGL_NONE
                        };
                        // Passing glContext as the share context lets this context use textures
                        // created in that context, such as the cached texture frames of a solution
                        // result.
                        return egl.eglCreateContext(display, eglConfig, glContext, contextAttrs);
                    }

                    @Override
                    public void destroyContext(
                            EGL10 egl, EGLDisplay display, EGLContext eglContext) {
                        // A failed destroy throws instead of being ignored, so a leaked context
                        // shows up at once.
                        if (!egl.eglDestroyContext(display, eglContext)) {
                            throw new RuntimeException("eglDestroyContext failed");
                        }
                    }
                });
        // This must be set before setRenderer, because the render thread may start using the
        // renderer as soon as it is attached.
        renderer.setTextureTarget(GLES20.GL_TEXTURE_2D);
        super.setRenderer(renderer);
        // Frames are drawn only on requestRender, and the renderer itself requests the next frame
        // after each draw.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // The view starts hidden; a caller has to make it visible before any surface, and so any
        // GL context, exists.
        this.setVisibility(View.GONE);
        // Only the CGE result is drawn, never the raw input image.
        renderer.setRenderInputImage(false);
    }

    @Override
    public void printPreset() {
        renderer.printPreset();
    }

    /** Sets the solution result renderer to render the solution results. */
    @Override
    public void setSolutionResultRenderer(ResultGlRenderer resultGlRenderer) {
        renderer.setSolutionResultRenderer(resultGlRenderer);
    }

    /**
     * Sets a new image to render.
     *
     * @param result a solution result object that contains the solution outputs and a reference to
     *     the input image.
     */
    @Override
    public void setRenderData(ImageSolutionResult result) {
        // The raw cast lets an ImageSolutionResult reach the renderer's setRenderData(T, boolean);
        // the single-argument form does not flip Y.
        ((ImageSolutionGlSurfaceViewRenderer) renderer).setRenderData(result, false);
    }

    @Override
    public void setRenderData(ImageSolutionResult result, boolean flipY) {
        ((ImageSolutionGlSurfaceViewRenderer) renderer).setRenderData(result, flipY);
    }

    @Override
    public void setDeformParam(CGEDeformParam deformParam) {
        renderer.setDeformParam(deformParam);
    }

    @Override
    public void setDeformParamSmooth(CGEDeformParam deformParam) {
        renderer.setDeformParamSmooth(deformParam);
    }

    @Override
    public void setRenderInputImage(boolean renderInputImage) {
        renderer.setRenderInputImage(renderInputImage);
    }

    // On the GL thread, where the renderer uploads the bitmap once its context exists.
    public void setBitmap(Bitmap bitmap) { queueEvent(() -> renderer.setBitmap(bitmap));}

    @Override
    public Bitmap getBitmap() { return renderer.getBitmap();}

    /**
     * Logs surface lifecycle events only and never changes rendering state.
     */
    private class DummyHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d(TAG, "main surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d(
                    TAG,
                    String.format(
                            "main surfaceChanged. width: %d height: %d glViewWidth: %d glViewHeight: %d",
                            width, height, getWidth(), getHeight()));
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "main surfaceDestroyed");
        }
    }
}
