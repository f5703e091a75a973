/*
 * Shows one still image through a face-mesh pipeline so that face-deformation presets can be
 * applied to it and the result saved. onCreate takes the image reference from saved state or the
 * launching intent, and loadImage(String) hands it to LoadImageTask. The task decodes the image on
 * a background thread, downsampling it, rotating it per EXIF, converting it to a mutable ARGB_8888
 * bitmap and padding it to even dimensions. onPostExecute passes the bitmap to loadImage(Bitmap),
 * which builds the FaceMesh solution and GL surface view, sends the bitmap once and sizes the
 * preview container to the image's shape. onDestroy closes the pipeline and cancels any pending
 * load.
 */
package com.cyvelor.funcamera;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvelor.common.commonutils.CommonUtilities;
import com.cyvelor.common.materialdlg.GeneralDialogCreation;
import com.cyvelor.funcamera.camera.AspectRatio;
import com.cyvelor.funcamera.camera.Size;
import com.cyvelor.funcamera.cge.CGEDeformParam;
import com.cyvelor.funcamera.databinding.ActivityCameraBinding;
import com.cyvelor.funcamera.databinding.SubListLayoutBinding;
import com.cyvelor.funcamera.facemesh.FaceMeshResultGlRenderer;
import com.google.mediapipe.formats.proto.LandmarkProto;
import com.google.mediapipe.solutions.facemesh.FaceMesh;
import com.google.mediapipe.solutions.facemesh.FaceMeshOptions;
import com.google.mediapipe.solutions.facemesh.FaceMeshResult;
import com.mountaintech.nativephotoprocessor.PhotoProcessing;

import java.io.InputStream;
import java.lang.ref.SoftReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import kotlin.Unit;

public class ImageViewActivity extends GlBaseActivity {
    /**
     * Extra and saved-state keys, shared with MainActivity's intent; FILE_URI holds a content URI
     * string when IS_PATH is false and a file path when it is true.
     */
    public static final String FILE_URI = "file_uri";
    public static final String IS_PATH = "is_path";
    String fileUri;
    boolean isPath;

    private static final String TAG = "MainActivity";

    private FaceMesh facemesh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // binding is inherited and must be assigned before any of the button wiring below, which
        // all goes through it.
        binding = ActivityCameraBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        mCurrentViewId = R.id.view_id_main;
        mLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        binding.faceButton.setOnClickListener(v -> showFacePresetsList());
        // Live-camera controls are hidden because this screen only works on a loaded image.
        binding.bottomButtons.setVisibility(View.INVISIBLE);
        binding.switchCamera.setVisibility(View.INVISIBLE);
        binding.imgRatio.setVisibility(View.INVISIBLE);
        subListLayoutBinding = SubListLayoutBinding.inflate(LayoutInflater.from(this));
        binding.takePhotoButton.setOnClickListener(v -> saveImage());

        // Saved state takes priority over the intent, so after recreation the same image is
        // reloaded even if the intent were different.
        if (savedInstanceState != null) {
            initFromInstance(savedInstanceState);
        } else {
            fileUri = getIntent().getStringExtra(FILE_URI);
            isPath = getIntent().getBooleanExtra(IS_PATH, false);
        }
        // A null or empty reference skips loading entirely and shows a dialog whose confirm action
        // finishes the activity.
        if(TextUtils.isEmpty(fileUri))
            GeneralDialogCreation.showBasicDialog(this, R.string.load_image_failed, com.cyvelor.common.R.string.common_exit_confirm, -1, dialog -> {
                finish();
                return Unit.INSTANCE;
            }, null);
        else
            loadImage(fileUri, isPath);
    }

    void initFromInstance(Bundle savedState) {
        fileUri = savedState.getString(FILE_URI, null);
        isPath = savedState.getBoolean(IS_PATH, false);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_PATH, isPath);
        outState.putString(FILE_URI, fileUri);
    }

    /**
     * The pipeline is built first so the surface view exists in the container before the
     * container's ratio is changed.
     */
    private void loadImage(Bitmap bitmap) {
        setupStreamingModePipeline(bitmap);

        FrameLayout layout = findViewById(R.id.preview_display_layout);

        AspectRatio ratio = AspectRatio.of(new Size(bitmap.getWidth(), bitmap.getHeight()));

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
        // Constraining the preview container to the bitmap's width:height ratio keeps the
        // displayed image from being stretched.
        lp.dimensionRatio = ratio.getX() + ":" + ratio.getY();
        layout.setLayoutParams(lp);
    }

    protected LoadImageTask mLoadImageTask;

    protected void loadImage(String fileName, boolean isPath) {
        // Cancelling the earlier task means its onPostExecute is not called, so only the most
        // recent request reaches loadImage(Bitmap).
        if (mLoadImageTask != null) {
            mLoadImageTask.cancel(true);
        }
        mLoadImageTask = new LoadImageTask(this);
        mLoadImageTask.setIsPath(isPath);
        mLoadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileName);
    }

    /**
     * Static and holding the activity only through a SoftReference, so a running decode does not
     * pin the activity; every callback checks for a cleared reference and stops.
     */
    protected static final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Read in doInBackground, so setIsPath must be called before the task is executed.
         */
        boolean isPath = false;

        public void setIsPath (boolean isPath) {
            this.isPath = isPath;
        }
        SoftReference<ImageViewActivity> activitySR;
        int maxWidth;

        public LoadImageTask(ImageViewActivity context) {
            activitySR = new SoftReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The GL texture limit is queried on the UI thread before decoding and floored at
            // 4096; a reported 2048 becomes 4096, while 8192 is kept and used as the bound for
            // both sides.
            maxWidth = getGLESTextureLimitEqualAboveLollipop();
            if (maxWidth < 4096) {
                maxWidth = 4096;
            }

            final ImageViewActivity context = activitySR.get();
            if (context == null) {
                return;
            }
            context.showLoading(R.string.loading_image);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            if (params == null || params[0] == null) {
                return null;
            }
            String fileName = params[0];
            Bitmap resultBitmap = null;

            final ImageViewActivity context = activitySR.get();
            if (context == null) {
                return null;
            }

            // Two-pass decode: the first pass reads only the dimensions to pick a sample size, and
            // the second decodes pixels at that size.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // On Android Q and above, non-path references are read through the content resolver,
            // and the stream is reopened for the second pass because the bounds pass has already
            // consumed the first one.
            if(CommonUtilities.isAboveQ() && !isPath) {
                InputStream input = null;
                try {
                    input = context.getContentResolver().openInputStream(Uri.parse(fileName));
                    BitmapFactory.decodeStream(input, null, opts);

                    // Calculate inSampleSize
                    opts.inSampleSize = calculateInSampleSize(opts, maxWidth, maxWidth);

                    opts.inJustDecodeBounds = false;
                    input.close();
                    input = context.getContentResolver().openInputStream(Uri.parse(fileName));
                    resultBitmap = BitmapFactory.decodeStream(input, null, opts);
                } catch (Exception e) {
                    // Any failure opening or decoding the stream ends the task with null, which
                    // onPostExecute reports as a load failure.
                    return null;
                } finally {
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (Throwable ignore) {
                    }
                }
            } else {
                BitmapFactory.decodeFile(fileName, opts);

                // Calculate inSampleSize
                opts.inSampleSize = calculateInSampleSize(opts, maxWidth, maxWidth);

                opts.inJustDecodeBounds = false;
                resultBitmap = BitmapFactory.decodeFile(fileName, opts);
            }
            if(resultBitmap == null) return null;

            // Without readable EXIF data the image is used as decoded
            int orientation = ExifInterface.ORIENTATION_UNDEFINED;
            InputStream exifStream = null;
            try {
                // A path is read directly; a URI string is read through a resolver stream on
                // Android N and above and passed as a file name on older versions.
                ExifInterface exifInterface = isPath ? new ExifInterface(fileName) :
                        (CommonUtilities.isAboveN() ? new ExifInterface(exifStream = context.getContentResolver().openInputStream(Uri.parse(fileName)))
                        : new ExifInterface(fileName));
                orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                if (exifStream != null) exifStream.close();
            } catch (Exception e) {
                System.out.println(e);
            }

            boolean succ = true;
            try {
                // Only the three plain rotations are applied; mirrored or undefined orientations
                // leave the bitmap as decoded.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    resultBitmap = PhotoProcessing.rotate(resultBitmap, 90);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    resultBitmap = PhotoProcessing.rotate(resultBitmap, 180);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    resultBitmap = PhotoProcessing.rotate(resultBitmap, 270);
                }
                // The rest of the pipeline gets a mutable ARGB_8888 bitmap; the copy replaces the
                // original, which is recycled at once to free its memory.
                if(!resultBitmap.isMutable() || resultBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                    Bitmap source = resultBitmap;
                    resultBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    source.recycle();
                }
            } catch (Exception e) {
                // An exception from rotation or copying discards the image rather than passing on
                // a half-processed bitmap.
                resultBitmap = null;
                succ = false;
            }
            if(!succ) return null;

            // Pad to even dimensions
            int width = resultBitmap.getWidth();
            int height = resultBitmap.getHeight();
            // For example, a 3001x2000 image becomes 3002x2000; the source is drawn at the origin,
            // so the added column is the rightmost one and is left transparent.
            if(resultBitmap.getWidth() % 2 == 1) {
                ++width;
            }
            if(resultBitmap.getHeight() % 2 == 1) {
                ++height;
            }
            if(width != resultBitmap.getWidth() || height != resultBitmap.getHeight()) {
                Bitmap source = resultBitmap;
                resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                canvas.drawBitmap(source, 0, 0, null);
                source.recycle();
            }
            return resultBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap still falls through to hideLoading, so the loading indicator is
            // dismissed on both success and failure.
            final ImageViewActivity context = activitySR.get();
            if (context == null) {
                return;
            }
            if(bitmap == null) {
                context.showSnackbar(context.getResources().getString(R.string.load_image_failed));
            }
            context.hideLoading();

            if(bitmap != null)
                context.loadImage(bitmap);
        }

        /**
         * Takes the larger of the two ceiling ratios and rounds it up to a power of two. For
         * example, 10000x6000 against 4096: the height gives ceil(1.46)=2 and the width gives
         * ceil(2.44)=3, so 3 rounds up to 4 and the decode is 2500x1500. An image within both
         * limits keeps 1.
         */
        public int calculateInSampleSize(
                BitmapFactory.Options options, int reqWidth, int reqHeight) {
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {

                final int heightFactor = (int)Math.ceil(height / (float)reqHeight);
                final int widthFactor = (int)Math.ceil(width / (float)reqWidth);

                inSampleSize = heightFactor > widthFactor ? heightFactor : widthFactor;
            }
            // Round up to the next power of two
            int powerOfTwo = 1;
            for(;powerOfTwo < inSampleSize; powerOfTwo <<= 1);
            if (powerOfTwo != inSampleSize) {
                return powerOfTwo;
            }

            return inSampleSize;
        }
    }


    /**
     * Builds a throwaway EGL context with client version 1 on a 64x64 pbuffer, makes it current,
     * reads GL_MAX_TEXTURE_SIZE and tears everything down again. If nothing writes the result
     * array it returns 0, which onPreExecute raises to 4096.
     */
    public static int getGLESTextureLimitEqualAboveLollipop() {
        int[] result = new int[1];
        EGL10 egl = (EGL10)EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl.eglInitialize(display, version);
        int[] configAttributes = new int[] {
                EGL10.EGL_COLOR_BUFFER_TYPE,
                EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL,
                0,
                EGL10.EGL_SURFACE_TYPE,
                EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        egl.eglChooseConfig(display, configAttributes, configs, 1, numConfigs);
        EGLConfig config = configs[0];
        int[] surfaceAttributes = new int[] {
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE
        };
        EGLSurface dummySurf = egl.eglCreatePbufferSurface(display, config, surfaceAttributes);
        int[] contextAttributes = new int[] {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 1,
                EGL10.EGL_NONE
        };
        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                contextAttributes);
        egl.eglMakeCurrent(display, dummySurf, dummySurf, context);
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, result, 0);
        // The context is released from the thread before the surface and context are destroyed and
        // the display terminated, so the calling thread is left with no EGL context current.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, dummySurf);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
        return result[0];
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closing FaceMesh here releases the native pipeline; cancelling the task afterwards stops
        // a pending decode from calling back into the finished activity.
        stopCurrentPipeline();

        if (mLoadImageTask != null) {
            mLoadImageTask.cancel(true);
            mLoadImageTask = null;
        }
    }

    private void setupStreamingModePipeline(Bitmap bitmap) {
        // The stored GPU flag is cleared before FaceMesh is built and restored only if
        // construction succeeds. If GPU construction throws, the retry runs on the CPU with at
        // most two faces, and the flag stays false for later launches.
        boolean gpuAccel = FunCameraSettings.gpuAccelerated(this);
        if(gpuAccel) {
            FunCameraSettings.setGpuAccelerated(this, false);
        }
        try {
            facemesh =
                    new FaceMesh(
                            this,
                            FaceMeshOptions.builder()
                                    .setMaxNumFaces(10)
                                    .setStaticImageMode(false)
                                    .setRefineLandmarks(true)
                                    .setRunOnGpu(gpuAccel)
                                    .build());
            if(gpuAccel) {
                FunCameraSettings.setGpuAccelerated(this, true);
            }
        } catch (Exception e) {
            if(gpuAccel) {
                facemesh =
                        new FaceMesh(
                                this,
                                FaceMeshOptions.builder()
                                        .setMaxNumFaces(2)
                                        .setStaticImageMode(false)
                                        .setRefineLandmarks(true)
                                        .setRunOnGpu(false)
                                        .build());
            }
        }
        facemesh.setErrorListener(
                (message, e) -> Log.e(TAG, "MediaPipe Face Mesh error:" + message));
        // The surface view shares FaceMesh's GL context and version, so it can render the textures
        // the solution produces; setRenderInputImage draws the image beneath the mesh.
        glSurfaceView =
                new ImageSolutionGlSurfaceView<>(
                        this, facemesh.getGlContext(), facemesh.getGlMajorVersion());
        glSurfaceView.setSolutionResultRenderer(new FaceMeshResultGlRenderer());
        glSurfaceView.setRenderInputImage(true);

        ((ImageSolutionGlSurfaceView<FaceMeshResult>) glSurfaceView).setBitmap(bitmap);

        // The dialog and button changes are posted so they run on the UI thread. With no faces
        // detected the activity finishes once the dialog is confirmed; otherwise the landmarks
        // become the render data and the photo and face controls replace the recording ones.
        facemesh.setResultListener(
                faceMeshResult -> {
            if(faceMeshResult.multiFaceLandmarks().size() <= 0)
                glSurfaceView.post(() -> GeneralDialogCreation.showBasicDialog(ImageViewActivity.this,
                                    R.string.no_face_found, R.string.common_dialog_ok, -1,
                            dialog -> {finish(); return Unit.INSTANCE;}, null));
            else {
                glSurfaceView.setRenderData(faceMeshResult);
                glSurfaceView.requestRender();
                glSurfaceView.post(() -> {
                    binding.recordButton.setVisibility(View.GONE);
                    binding.audioButton.setVisibility(View.GONE);
                    binding.takePhotoButton.setVisibility(View.VISIBLE);
                    binding.faceButton.setVisibility(View.VISIBLE);
                });
            }
                });
        // The bitmap is sent once, after the result listener is attached, so its result is not lost.
        facemesh.send(bitmap, System.currentTimeMillis());

        FrameLayout frameLayout = findViewById(R.id.preview_display_layout);
        // Any earlier surface view is removed, so the container holds only the surface for the
        // current image.
        frameLayout.removeAllViewsInLayout();
        frameLayout.addView(glSurfaceView);
        glSurfaceView.setVisibility(View.VISIBLE);
        frameLayout.requestLayout();
    }

    @Override
    public void setFacePreset(int id) {
        // Choosing the custom preset also opens its adjustment list and pushes every custom value.
        // Before a surface view exists, the choice is only stored in mCurrentDeformParam.
        mCurrentDeformParam = CGEDeformParam.getInstance(id);
        if (id == CGEDeformParam.FACE_PRESET_CUSTOM) {
            showFaceCustomList();
            updateFaceCustomAll();
        }
        if(glSurfaceView != null)
            glSurfaceView.setDeformParamSmooth(mCurrentDeformParam);
    }

    private void stopCurrentPipeline() {
        // The facemesh reference is closed but kept, so this is meant to be called at teardown
        // rather than before building a new pipeline.
        if (glSurfaceView != null) {
            glSurfaceView.setVisibility(View.GONE);
        }
        if (facemesh != null) {
            facemesh.close();
        }
    }

    private void logNoseLandmark(FaceMeshResult result, boolean showPixelValues) {
        if (result == null || result.multiFaceLandmarks().isEmpty()) {
            return;
        }
        // Uses landmark index 1 of the first detected face only. In pixel mode the normalized
        // coordinates are scaled by the input bitmap; for example, x=0.5 on a 2000-pixel-wide
        // bitmap logs 1000.
        LandmarkProto.NormalizedLandmark noseLandmark =
                result.multiFaceLandmarks().get(0).getLandmarkList().get(1);
        if (showPixelValues) {
            int width = result.inputBitmap().getWidth();
            int height = result.inputBitmap().getHeight();
            Log.i(
                    TAG,
                    String.format(
                            "MediaPipe Face Mesh nose coordinates (pixel values): x=%f, y=%f",
                            noseLandmark.getX() * width, noseLandmark.getY() * height));
        } else {
            Log.i(
                    TAG,
                    String.format(
                            "MediaPipe Face Mesh nose normalized coordinates (value range: [0, 1]): x=%f, y=%f",
                            noseLandmark.getX(), noseLandmark.getY()));
        }
    }

    @Override
    protected void showMainView() {
        // Skipped while finishing, since the bottom bar and buttons are about to go away.
        if(isFinishing())
            return;
        binding.bottomBar.removeAllViews();
        binding.faceButton.setVisibility(View.VISIBLE);
        binding.takePhotoButton.setVisibility(View.VISIBLE);
        mCurrentViewId = R.id.view_id_main;
    }
}
