package com.cyvelor.funcamera;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvelor.funcamera.camera.AspectRatio;
import com.cyvelor.funcamera.camera.Size;
import com.cyvelor.funcamera.cge.CGEFrameRecorder;
import com.cyvelor.funcamera.databinding.ActivityCameraBinding;
import com.cyvelor.funcamera.databinding.SubListLayoutBinding;
import com.cyvelor.funcamera.facemesh.FaceMeshResultGlRenderer;
import com.google.mediapipe.solutioncore.CameraInput;
import com.google.mediapipe.solutions.facemesh.FaceMesh;
import com.google.mediapipe.solutions.facemesh.FaceMeshOptions;
import com.google.mediapipe.solutions.facemesh.FaceMeshResult;

/**
 * The live camera: frames from the camera go to the face mesh, and its results are warped and
 * drawn by a MySolutionGlSurfaceView, which also takes photos and records videos. The pipeline
 * runs between onResume and onPause.
 */
public class CameraActivity extends GlBaseActivity {
    private static final String TAG = "CameraActivity";

    FaceMesh facemesh;
    CameraInput cameraInput;
    /**
     * Kept across pause and resume; each startCamera opens this side.
     */
    CameraInput.CameraFacing mCameraFacing = CameraInput.CameraFacing.FRONT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCameraBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        mCurrentViewId = R.id.view_id_main;
        mLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        subListLayoutBinding = SubListLayoutBinding.inflate(LayoutInflater.from(this));

        binding.faceButton.setOnClickListener(v -> showFacePresetsList());
        binding.takePhotoButton.setOnClickListener(v -> saveImage());
        binding.switchCamera.setOnClickListener(v -> switchCamera());
        binding.imgRatio.setOnClickListener(v -> showRatioList());
        binding.audioButton.setOnClickListener(v -> startActivity(new Intent(this, AudioSettingActivity.class)));
        binding.recordButton.setOnClickListener(v -> toggleRecording());
        binding.listRatio.setLayoutManager(new LinearLayoutManager(this));
        // Hidden until the ratio button fills and shows it.
        binding.listRatio.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pipeline must exist before the camera starts, because startCamera uses its FaceMesh
        // GL context and CameraInput.
        setupStreamingModePipeline();
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Everything is torn down here and rebuilt on the next onResume, so each resume gets a new
        // FaceMesh and GL view.
        stopCurrentPipeline();
    }

    /**
     * Builds the face mesh in live mode (GPU per the setting, with the same CPU fallback as the
     * image screen), the camera feeding it and a new GL view drawing its results.
     */
    private void setupStreamingModePipeline() {
        // The GPU setting is switched off while FaceMesh is built and restored on success, so a
        // crash during construction makes the next start use the CPU.
        boolean gpuAccel = FunCameraSettings.gpuAccelerated(this);
        if (gpuAccel) {
            FunCameraSettings.setGpuAccelerated(this, false);
        }
        try {
            facemesh = new FaceMesh(this, FaceMeshOptions.builder()
                    .setMaxNumFaces(10)
                    .setStaticImageMode(false)
                    .setRefineLandmarks(true)
                    .setRunOnGpu(gpuAccel)
                    .build());
            if (gpuAccel) {
                FunCameraSettings.setGpuAccelerated(this, true);
            }
        } catch (Exception e) {
            // The CPU fallback tracks at most 2 faces instead of 10. The GPU setting stays off, so
            // later starts use the CPU.
            if (gpuAccel) {
                facemesh = new FaceMesh(this, FaceMeshOptions.builder()
                        .setMaxNumFaces(2)
                        .setStaticImageMode(false)
                        .setRefineLandmarks(true)
                        .setRunOnGpu(false)
                        .build());
            }
        }
        facemesh.setErrorListener(
                (message, e) -> Log.e(TAG, "MediaPipe Face Mesh error:" + message));

        cameraInput = new CameraInput(this);
        // Frames only go to the face mesh here; drawing happens in its result listener.
        cameraInput.setNewFrameListener(textureFrame -> facemesh.send(textureFrame));

        MySolutionGlSurfaceView<FaceMeshResult> view =
                new MySolutionGlSurfaceView<>(this, facemesh.getGlContext(), facemesh.getGlMajorVersion());
        view.setSolutionResultRenderer(new FaceMeshResultGlRenderer());
        view.setRenderInputImage(true);
        glSurfaceView = view;
        // Each result brings the camera frame it was found in; both are drawn together.
        facemesh.setResultListener(faceMeshResult -> {
            view.setRenderFrame(faceMeshResult.acquireInputTextureFrame());
            view.setRenderData(faceMeshResult);
            view.requestRender();
        });

        FrameLayout frameLayout = binding.previewDisplayLayout;
        // Drops the view from the previous resume before the new one goes in.
        frameLayout.removeAllViewsInLayout();
        frameLayout.addView(view);
        view.setVisibility(View.VISIBLE);
        // Runs after glSurfaceView is set, so the frame size reaches the new view.
        setPreviewRatio(FunCameraSettings.getRecordRatio(this));
        frameLayout.requestLayout();
    }

    private void startCamera() {
        // The saved ratio decides the camera frame size, e.g. 4:3 opens at 960x720.
        Size size = getFrameSize(FunCameraSettings.getRecordRatio(this));
        cameraInput.start(this, facemesh.getGlContext(), mCameraFacing, size.getWidth(), size.getHeight());
    }

    /**
     * Stops the recording on the GL thread (where the file is finished before the surface goes),
     * then the camera and the face mesh.
     */
    private void stopCurrentPipeline() {
        if (glSurfaceView != null) {
            MySolutionGlSurfaceView<?> view = (MySolutionGlSurfaceView<?>) glSurfaceView;
            // The stop runs on the GL thread, where stopRecord finishes the file at once.
            view.queueEvent(() -> {
                CGEFrameRecorder recorder = view.getFrameRecord();
                if (recorder != null)
                    recorder.stopRecord();
            });
            view.setVisibility(View.GONE);
        }
        // The buttons are reset at once, without waiting for the GL thread.
        setRecordingState(false);
        if (cameraInput != null) {
            cameraInput.close();
        }
        if (facemesh != null) {
            facemesh.close();
        }
    }

    void switchCamera() {
        // The side flips even with no camera running, so the next start uses it.
        mCameraFacing = mCameraFacing == CameraInput.CameraFacing.FRONT
                ? CameraInput.CameraFacing.BACK : CameraInput.CameraFacing.FRONT;
        if (cameraInput == null)
            return;
        // Only the camera restarts; the face mesh and GL view are kept.
        cameraInput.close();
        startCamera();
    }

    // Frame size for a record ratio: 0 = 16:9, 1 = 4:3, 2 = 1:1, all 720 pixels high.
    static Size getFrameSize(int ratio) {
        switch (ratio) {
            case FunCameraSettings.RECORD_RATIO_1_1:
                return new Size(720, 720);
            case FunCameraSettings.RECORD_RATIO_4_3:
                return new Size(960, 720);
            case FunCameraSettings.RECORD_RATIO_16_9:
            // Any unknown ratio gets the 16:9 size.
            default:
                return new Size(1280, 720);
        }
    }

    /**
     * Gives the GL view the frame size for the ratio and shapes the preview to it: the frame is
     * shown upright, so sideways unless the display is turned by 90 or 270 degrees. The ratio
     * button shows the ratio's icon.
     */
    void setPreviewRatio(int ratio) {
        Size size = getFrameSize(ratio);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        if (glSurfaceView != null)
            ((MySolutionGlSurfaceView<?>) glSurfaceView).setVideoSize(size, rotation);
        // At rotation 0 or 180 the sides are swapped. For example, 1280x720 gives a 720:1280
        // preview, reduced to 9:16.
        boolean upright = rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270;
        AspectRatio aspect = AspectRatio.of(upright ? new Size(size.getHeight(), size.getWidth()) : size);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.previewDisplayLayout.getLayoutParams();
        lp.dimensionRatio = aspect.getX() + ":" + aspect.getY();
        binding.previewDisplayLayout.setLayoutParams(lp);
        binding.imgRatio.setImageResource(ratio == FunCameraSettings.RECORD_RATIO_1_1 ? R.drawable.ic_ratio_1_1
                : ratio == FunCameraSettings.RECORD_RATIO_4_3 ? R.drawable.ic_ratio_4_3 : R.drawable.ic_ratio_16_9);
    }

    void showRatioList() {
        binding.listRatio.setAdapter(new RatioAdapter(this));
        binding.listRatio.setVisibility(View.VISIBLE);
    }

    // Called by RatioAdapter with the chosen ratio; the camera restarts with frames of its size.
    public void setRatio(int ratio) {
        FunCameraSettings.setRecordRatio(this, ratio);
        // Shows the ratio as read back from the settings, not the argument.
        setPreviewRatio(FunCameraSettings.getRecordRatio(this));
        binding.listRatio.setVisibility(View.GONE);
        // The camera only restarts while a pipeline exists; after onPause the next onResume uses
        // the new size.
        if (cameraInput != null) {
            cameraInput.close();
            startCamera();
        }
    }

    /**
     * Starts or stops the recording; a stop says where the video went. Nothing happens before
     * the GL surface has made the recorder.
     */
    void toggleRecording() {
        if (glSurfaceView == null)
            return;
        MySolutionGlSurfaceView<?> view = (MySolutionGlSurfaceView<?>) glSurfaceView;
        CGEFrameRecorder recorder = view.getFrameRecord();
        if (recorder == null)
            return;
        if (recorder.isRecording()) {
            // The stop is finished by the next render on the GL thread, so a render is requested.
            // The path shown below may still be being written.
            view.stopRecording();
            view.requestRender();
            showSnackbar(getString(R.string.video_saved, recorder.getFilePath()));
        } else {
            view.startRecording();
        }
        // Read back from the recorder, because a start is dropped while the last file is still
        // being finished.
        setRecordingState(recorder.isRecording());
    }

    // While recording, the record button is shown selected and the ratio cannot change.
    private void setRecordingState(boolean recording) {
        binding.recordButton.setSelected(recording);
        binding.imgRatio.setEnabled(!recording);
    }
}
