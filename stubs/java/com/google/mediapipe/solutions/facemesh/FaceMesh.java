/* Stand-in for MediaPipe's FaceMesh solution (not served here): no landmark model runs here.
 * send(...) returns at once; on the stand-in's own worker thread the input is looked at: an image
 * of one flat colour has no face, any other image has one face (if maxNumFaces allows), laid out
 * from the stand-in's own template (FaceTemplate) over the middle of the image. Results are
 * delivered in sending order, on the worker thread; a result that finds no listener set is
 * dropped. */
package com.google.mediapipe.solutions.facemesh;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmarkList;
import com.google.mediapipe.framework.TextureFrame;
import com.google.mediapipe.solutioncore.ErrorListener;
import com.google.mediapipe.solutioncore.ResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class FaceMesh {
    private static final String TAG = "FaceMesh";
    /** The GLES version views sharing getGlContext should use. */
    private static final int GL_MAJOR_VERSION = 2;

    private final FaceMeshOptions mOptions;
    private final ExecutorService mWorker;
    private final Object mLock = new Object();
    private ResultListener<FaceMeshResult> mResultListener;
    private volatile ErrorListener mErrorListener;
    private boolean mClosed;

    public FaceMesh(Context context, FaceMeshOptions options) {
        mOptions = options;
        mWorker = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "FaceMesh");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Sets the listener results go to. */
    public void setResultListener(ResultListener<FaceMeshResult> listener) {
        synchronized (mLock) {
            mResultListener = listener;
        }
    }

    public void setErrorListener(ErrorListener listener) {
        mErrorListener = listener;
    }

    /**
     * The GL context that views showing this solution's frames share. The stand-in makes no GL
     * textures, so there is none to share: EGL_NO_CONTEXT.
     */
    public EGLContext getGlContext() {
        return EGL10.EGL_NO_CONTEXT;
    }

    public int getGlMajorVersion() {
        return GL_MAJOR_VERSION;
    }

    /** Looks for faces in bitmap; the result carries timestamp. */
    public void send(Bitmap inputBitmap, long timestamp) {
        submit(inputBitmap, null, timestamp);
    }

    /**
     * Looks for faces in the image the frame carries (read now, so the frame may be released
     * right after); the result carries the frame and its timestamp.
     */
    public void send(TextureFrame textureFrame) {
        submit(textureFrame.getBitmap(), textureFrame, textureFrame.getTimestamp());
    }

    /** Stops the worker; results not yet delivered are dropped and later sends are errors. */
    public void close() {
        synchronized (mLock) {
            mClosed = true;
        }
        mWorker.shutdownNow();
    }

    private void submit(Bitmap bitmap, TextureFrame frame, long timestamp) {
        synchronized (mLock) {
            if (mClosed) {
                reportError("FaceMesh is closed", null);
                return;
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            reportError("The input has no image", null);
            return;
        }
        try {
            mWorker.execute(() -> analyse(bitmap, frame, timestamp));
        } catch (RejectedExecutionException e) {
            // close() ran since the check above.
            reportError("FaceMesh is closed", e);
        }
    }

    /** On the worker: finds the faces in bitmap and hands the result to the listener. */
    private void analyse(Bitmap bitmap, TextureFrame frame, long timestamp) {
        FaceMeshResult result;
        try {
            List<NormalizedLandmarkList> faces = new ArrayList<>();
            if (mOptions.maxNumFaces() > 0 && !isFlat(bitmap)) {
                faces.add(FaceTemplate.place(bitmap.getWidth(), bitmap.getHeight()));
            }
            result = new FaceMeshResult(faces, bitmap, frame, timestamp);
        } catch (RuntimeException e) {
            reportError("Could not read the input image", e);
            return;
        }
        ResultListener<FaceMeshResult> listener;
        synchronized (mLock) {
            if (mClosed || mResultListener == null) {
                return;
            }
            listener = mResultListener;
        }
        listener.run(result);
    }

    /** True when every pixel of bitmap has the same colour. */
    private static boolean isFlat(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] row = new int[width];
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (row[x] != first) {
                    return false;
                }
            }
        }
        return true;
    }

    private void reportError(String message, RuntimeException cause) {
        RuntimeException e = cause != null ? cause : new RuntimeException(message);
        ErrorListener listener = mErrorListener;
        if (listener != null) {
            listener.onError(message, e);
        } else {
            Log.e(TAG, message, e);
        }
    }
}
