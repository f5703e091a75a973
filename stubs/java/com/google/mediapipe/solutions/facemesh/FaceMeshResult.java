/* Stand-in for MediaPipe's FaceMeshResult (not served here): the faces found in one input. */
package com.google.mediapipe.solutions.facemesh;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmarkList;
import com.google.mediapipe.framework.TextureFrame;
import com.google.mediapipe.solutioncore.ImageSolutionResult;

import java.util.List;

public class FaceMeshResult extends ImageSolutionResult {
    private final ImmutableList<NormalizedLandmarkList> mMultiFaceLandmarks;

    /**
     * @param multiFaceLandmarks one landmark list per face found (empty: no face)
     * @param inputBitmap the image the faces were found in
     * @param inputTextureFrame the frame the input came in, or null for a Bitmap input
     * @param timestamp the timestamp the input was sent with
     */
    public FaceMeshResult(List<NormalizedLandmarkList> multiFaceLandmarks, @Nullable Bitmap inputBitmap,
                          @Nullable TextureFrame inputTextureFrame, long timestamp) {
        super(timestamp, inputBitmap, inputTextureFrame);
        mMultiFaceLandmarks = ImmutableList.copyOf(multiFaceLandmarks);
    }

    public ImmutableList<NormalizedLandmarkList> multiFaceLandmarks() {
        return mMultiFaceLandmarks;
    }
}
