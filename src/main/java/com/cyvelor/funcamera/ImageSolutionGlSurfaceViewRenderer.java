/*
 * Shows one still image through a CGE image handler whose deform filter is driven by face mesh
 * results, all on the GL thread of the owning surface view. A bitmap set before the surface exists
 * waits in mBitmap and is uploaded in onSurfaceCreated; one set later is uploaded at once.
 * onSurfaceChanged turns the image and view sizes into a centred viewport and rebuilds the filter
 * mesh at that size. Each frame consumes the pending solution result, runs the filters, draws into
 * the default framebuffer and then asks the view for another frame.
 */
package com.cyvelor.funcamera;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvelor.funcamera.camera.Size;
import com.cyvelor.funcamera.cge.CGEDeformParam;
import com.cyvelor.funcamera.cge.CGEImageHandlerAndroid;
import com.cyvelor.funcamera.cge.filters.CGEFunFilter;
import com.cyvelor.funcamera.cge.filters.CGEMutipleEffectFilter;
import com.google.mediapipe.solutioncore.ImageSolutionResult;
import com.google.mediapipe.solutioncore.SolutionGlSurfaceViewRenderer;
import com.google.mediapipe.solutions.facemesh.FaceMeshResult;

import java.lang.ref.SoftReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** A custom variant of {@code SolutionGlSurfaceViewRenderer} to render one image at a time. */
public class ImageSolutionGlSurfaceViewRenderer<T extends ImageSolutionResult> extends SolutionGlSurfaceViewRenderer<T> {
    /**
     * Used by calcViewport until a bitmap supplies the real size.
     */
    Size imageSize = new Size(1280, 720);
    Viewport mDrawViewport = new Viewport();
    /**
     * Holds a bitmap only until a handler exists to take it; it is then recycled and cleared.
     */
    Bitmap mBitmap = null;
    protected boolean mIsTransformMatrixSet = false;
    protected CGEImageHandlerAndroid mImageHandler = null;
    protected float[] mTransformMatrix = new float[16];
    CGEFunFilter deformFilter;
    /**
     * Last accepted view size, kept so setBitmap can recompute the viewport without a new surface
     * change.
     */
    int mViewWidth, mViewHeight;
    /**
     * If the view is no longer reachable, onDrawFrame stops requesting further frames.
     */
    SoftReference<ImageSolutionGlSurfaceView> glSurfaceView;
    public ImageSolutionGlSurfaceViewRenderer(ImageSolutionGlSurfaceView view) {
        this.glSurfaceView = new SoftReference<ImageSolutionGlSurfaceView>(view);
    }
    /**
     * Runs on the GL thread. The previous bitmap is recycled before being replaced, so a caller
     * must not reuse a bitmap it passed earlier. A null bitmap throws when its size is read.
     */
    public void setBitmap(Bitmap bitmap) {
        if (mBitmap != null && !mBitmap.isRecycled())
            mBitmap.recycle();
        mBitmap = bitmap;
        // The size is stored before the upload so the viewport recomputed below uses the new
        // aspect ratio.
        imageSize.set(mBitmap.getWidth(), mBitmap.getHeight());
        if (mImageHandler != null) {
            mImageHandler.initWithBitmap(mBitmap, false);
            mBitmap.recycle();
            mBitmap = null;
            // The viewport and the mesh follow the new image's aspect ratio.
            onSurfaceChanged(null, mViewWidth, mViewHeight);
        }
    }


    /**
     * Needs onSurfaceCreated to have run first, because deformFilter is created there.
     */
    public void printPreset() {
        deformFilter.printPreset();
    }

    public synchronized Bitmap getBitmap() {
        if (mImageHandler != null)
            return mImageHandler.getResultBitmap();
        return null;
    }

    /**
     * Before onSurfaceCreated or after release there is no filter, and the parameter is dropped.
     */
    public void setDeformParam(CGEDeformParam deformParam) {
        if (deformFilter != null)
            deformFilter.setDeformParam(deformParam);
    }

    public void setDeformParamSmooth(CGEDeformParam deformParam) {
        if (deformFilter != null)
            deformFilter.setDeformParamSmooth(deformParam);
    }

    public synchronized void release() {
        if (mImageHandler != null) {
            mImageHandler.release();
            mImageHandler = null;
        }
        if (deformFilter != null) {
            deformFilter.release();
            deformFilter = null;
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new handler is made each time a surface is created, and any waiting bitmap goes into
        // it.
        mImageHandler = new CGEImageHandlerAndroid();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mImageHandler.initWithBitmap(mBitmap, true);
            mBitmap.recycle();
            mBitmap = null;
        }
        mIsTransformMatrixSet = false;
        CGEMutipleEffectFilter effect = new CGEMutipleEffectFilter();
        deformFilter = new CGEFunFilter(true);
        // The deform filter is the only filter added to the handler.
        mImageHandler.addImageFilter(deformFilter);
        super.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        // Sizes below 101 pixels on a side, or with a ratio outside 0.1 to 10 (such as 50x2000),
        // are ignored and the previous viewport stays.
        if (width > 100 && height > 100 && (float) width / height <= 10 && (float) width / height >= 0.1f) {
            mViewWidth = width;
            mViewHeight = height;
            calcViewport();
            deformFilter.initWithMesh(mDrawViewport.width, mDrawViewport.height);
            GLES20.glViewport(mDrawViewport.x, mDrawViewport.y, mDrawViewport.width, mDrawViewport.height);
        }
    }

    /**
     * Fills the view and lets the image overflow one axis. For a 1280x720 image in a 1080x1920
     * view, drawWidth is 3413 and x is -1166.
     */
    protected void calcViewport() {
        float sourceRatio = ((float) imageSize.getWidth()) / imageSize.getHeight();
        float displayRatio = ((float) mViewWidth) / mViewHeight;
        int drawWidth = mViewWidth;
        int drawHeight = mViewHeight;
        if (sourceRatio / displayRatio > 1.0f) {
            // source is wider
            drawWidth = (int) (mViewHeight * sourceRatio);
        } else {
            // display is wider
            drawHeight = (int) (mViewWidth / sourceRatio);
        }
        mDrawViewport.width = drawWidth;
        mDrawViewport.height = drawHeight;
        mDrawViewport.x = (mViewWidth - mDrawViewport.width) / 2;
        mDrawViewport.y = (mViewHeight - mDrawViewport.height) / 2;
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        mImageHandler.drawSourceOfBitmap();
        mImageHandler.setAsTarget();

        ImageSolutionResult solutionResult = null;
        if (nextSolutionResult != null) {
            // getAndSet(null) takes the result once, so the same result is not applied again on
            // the next frame.
            solutionResult = nextSolutionResult.getAndSet(null);
            float[] calculatedBoundary = calculateTextureBoundary();
            float[] orthoM = new float[16];
            // orthoM takes left, right, bottom, top, so boundary elements 3 and 2 become bottom
            // and top.
            Matrix.orthoM(orthoM, 0,  calculatedBoundary[0], calculatedBoundary[1], calculatedBoundary[3], calculatedBoundary[2], -1, 1);
            if (solutionResult instanceof FaceMeshResult)
                deformFilter.setFaceMeshResult((FaceMeshResult) solutionResult, orthoM);
        }
        // Cached frames are released only after the filter has received the result.
        if (solutionResult != null) solutionResult.releaseCachedTextureFrames();
        mImageHandler.processingFilters();
        // Binding framebuffer 0 makes the clear and drawResult go to the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (mImageHandler == null)
            return;
        GLES20.glViewport(mDrawViewport.x, mDrawViewport.y, mDrawViewport.width, mDrawViewport.height);
        mImageHandler.drawResult();

        // Asking for a render from inside the draw keeps frames coming even though the view uses
        // RENDERMODE_WHEN_DIRTY.
        ImageSolutionGlSurfaceView surfaceView = glSurfaceView.get();
        if (surfaceView != null)
            surfaceView.requestRender();
    }

    /**
     * Measured in view pixels; x or y is negative when the image overflows the view.
     */
    public static class Viewport {
        public int x, y, width, height;
    }
}
