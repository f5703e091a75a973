/* Stand-in for MediaPipe's FaceMeshOptions (not served here): the options FaceMesh is built with.
 * The stand-in reads only maxNumFaces; the others are kept as given. */
package com.google.mediapipe.solutions.facemesh;

/**
 * Builds the options a FaceMesh is made with; only maxNumFaces can be read back, since this stub
 * has no getters for the other three, unlike MediaPipe's FaceMeshOptions, which exposes each.
 */
public final class FaceMeshOptions {
    private final int mMaxNumFaces;
    private final boolean mStaticImageMode;
    private final boolean mRefineLandmarks;
    private final boolean mRunOnGpu;

    private FaceMeshOptions(Builder builder) {
        mMaxNumFaces = builder.mMaxNumFaces;
        mStaticImageMode = builder.mStaticImageMode;
        mRefineLandmarks = builder.mRefineLandmarks;
        mRunOnGpu = builder.mRunOnGpu;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The most faces a result may hold. */
    public int maxNumFaces() {
        return mMaxNumFaces;
    }

    public static final class Builder {
        private int mMaxNumFaces = 1;
        private boolean mStaticImageMode;
        private boolean mRefineLandmarks;
        private boolean mRunOnGpu = true;

        public Builder setMaxNumFaces(int maxNumFaces) {
            mMaxNumFaces = maxNumFaces;
            return this;
        }

        public Builder setStaticImageMode(boolean staticImageMode) {
            mStaticImageMode = staticImageMode;
            return this;
        }

        public Builder setRefineLandmarks(boolean refineLandmarks) {
            mRefineLandmarks = refineLandmarks;
            return this;
        }

        public Builder setRunOnGpu(boolean runOnGpu) {
            mRunOnGpu = runOnGpu;
            return this;
        }

        public FaceMeshOptions build() {
            return new FaceMeshOptions(this);
        }
    }
}
