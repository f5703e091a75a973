/* Stand-in for MediaPipe's CameraInput (not served here): a camera device that, between start
 * and close, delivers frames of the requested size at a steady rate (15 per second) on its own
 * thread. There is no camera here, so each frame is a TextureFrame carrying a Bitmap the stand-in
 * computes itself: a gradient backdrop with a face-like oval in the middle and a marker that moves
 * from frame to frame. No GL texture is made; the frame's texture name is a number of its own. */
package com.google.mediapipe.solutioncore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.mediapipe.framework.TextureFrame;
import com.google.mediapipe.framework.TextureFrameConsumer;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLContext;

public class CameraInput {
    private static final String TAG = "CameraInput";
    private static final long FRAME_INTERVAL_MS = 1000 / 15;
    /** Texture names handed out to frames; 0 means "no texture", so they start at 1. */
    private static final AtomicInteger sNextTextureName = new AtomicInteger(1);

    public enum CameraFacing {
        FRONT,
        BACK
    }

    private final Object mLock = new Object();
    private volatile TextureFrameConsumer mNewFrameListener;
    private ScheduledExecutorService mExecutor;
    private volatile CameraFacing mFacing;

    /** The stand-in needs nothing from the activity until start. */
    public CameraInput(Activity activity) {
    }

    public void setNewFrameListener(TextureFrameConsumer listener) {
        mNewFrameListener = listener;
    }

    /**
     * Opens the camera facing the given way and starts delivering width x height frames (the
     * screen size when either is not positive). A camera already started is closed first. The
     * stand-in makes no GL textures, so eglContext is not used.
     */
    public void start(Activity activity, EGLContext eglContext, CameraFacing cameraFacing,
                      int width, int height) {
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        final int[][] scene = new int[1][];
        final int frameWidth = width;
        final int frameHeight = height;
        final long startNanos = System.nanoTime();
        final AtomicInteger frameCount = new AtomicInteger();
        synchronized (mLock) {
            stopLocked();
            mFacing = cameraFacing;
            final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "CameraInput");
                thread.setDaemon(true);
                return thread;
            });
            mExecutor = executor;
            executor.scheduleAtFixedRate(() -> {
                TextureFrameConsumer listener = mNewFrameListener;
                synchronized (mLock) {
                    // A camera closed or restarted since this run was scheduled delivers nothing.
                    if (mExecutor != executor) {
                        return;
                    }
                }
                if (listener == null) {
                    return;
                }
                try {
                    // The still scene is drawn once, on the camera thread.
                    if (scene[0] == null) {
                        scene[0] = drawScene(frameWidth, frameHeight, cameraFacing);
                    }
                    long timestampUs = (System.nanoTime() - startNanos) / 1000;
                    listener.onNewFrame(makeFrame(scene[0], frameWidth, frameHeight,
                            frameCount.getAndIncrement(), timestampUs));
                } catch (RuntimeException e) {
                    // A failing consumer must not stop the camera.
                    Log.e(TAG, "Frame listener failed", e);
                }
            }, 0, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
    }

    /** Stops delivering frames; a frame already being delivered may still arrive. */
    public void close() {
        synchronized (mLock) {
            stopLocked();
        }
    }

    /** The facing of the camera last started, or null before any start. */
    public CameraFacing getFacing() {
        return mFacing;
    }

    private void stopLocked() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    /**
     * The still part of every frame: a vertical gradient (cool for the back camera, warm for the
     * front one) with a skin-toned oval in the middle holding two dark eyes and a red mouth.
     */
    private static int[] drawScene(int width, int height, CameraFacing facing) {
        int[] pixels = new int[width * height];
        int topColor = facing == CameraFacing.FRONT ? Color.rgb(214, 190, 160) : Color.rgb(96, 128, 168);
        int bottomColor = facing == CameraFacing.FRONT ? Color.rgb(120, 88, 64) : Color.rgb(40, 56, 72);
        float cx = width / 2f;
        float cy = height / 2f;
        float faceRy = 0.3f * Math.min(width, height);
        float faceRx = 0.75f * faceRy;
        for (int y = 0; y < height; y++) {
            float t = height > 1 ? (float) y / (height - 1) : 0f;
            int background = blend(topColor, bottomColor, t);
            for (int x = 0; x < width; x++) {
                int color = background;
                float fx = (x - cx) / faceRx;
                float fy = (y - cy) / faceRy;
                float d = fx * fx + fy * fy;
                if (d <= 1f) {
                    // Skin, slightly darker towards the edge of the face.
                    color = blend(Color.rgb(236, 196, 164), Color.rgb(196, 150, 120), d);
                    if (inEllipse(fx, fy, 0.4f, -0.16f, 0.18f, 0.08f)
                            || inEllipse(fx, fy, -0.4f, -0.16f, 0.18f, 0.08f)) {
                        color = Color.rgb(48, 36, 32);
                    } else if (inEllipse(fx, fy, 0f, 0.56f, 0.32f, 0.12f)) {
                        color = Color.rgb(176, 56, 64);
                    }
                }
                pixels[y * width + x] = color;
            }
        }
        return pixels;
    }

    /** One frame: the scene with a white marker square that walks along the bottom edge. */
    private static TextureFrame makeFrame(int[] scene, int width, int height, int frameIndex,
                                          long timestampUs) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(scene, 0, width, 0, 0, width, height);
        int size = Math.max(1, Math.min(width, height) / 20);
        int travel = Math.max(1, width - size);
        int left = (int) ((long) frameIndex * size / 2 % travel);
        int top = Math.max(0, height - 2 * size);
        int markerHeight = Math.min(size, height - top);
        int markerWidth = Math.min(size, width - left);
        int[] marker = new int[markerWidth * markerHeight];
        Arrays.fill(marker, Color.WHITE);
        bitmap.setPixels(marker, 0, markerWidth, left, top, markerWidth, markerHeight);
        return new TextureFrame(sNextTextureName.getAndIncrement(), bitmap, timestampUs);
    }

    private static boolean inEllipse(float x, float y, float cx, float cy, float rx, float ry) {
        float dx = (x - cx) / rx;
        float dy = (y - cy) / ry;
        return dx * dx + dy * dy <= 1f;
    }

    private static int blend(int from, int to, float t) {
        t = Math.max(0f, Math.min(1f, t));
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
