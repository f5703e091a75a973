/* Stand-in for MediaPipe's landmark protos (not served here): plain value classes with the
 * getters and builders the app and the FaceMesh stand-in use. */
package com.google.mediapipe.formats.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LandmarkProto {
    private LandmarkProto() {
    }

    /** A landmark in normalized image coordinates: x and y in [0, 1], z a relative depth. */
    public static final class NormalizedLandmark {
        private final float mX;
        private final float mY;
        private final float mZ;

        private NormalizedLandmark(Builder builder) {
            mX = builder.mX;
            mY = builder.mY;
            mZ = builder.mZ;
        }

        public float getX() {
            return mX;
        }

        public float getY() {
            return mY;
        }

        public float getZ() {
            return mZ;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private float mX;
            private float mY;
            private float mZ;

            public Builder setX(float x) {
                mX = x;
                return this;
            }

            public Builder setY(float y) {
                mY = y;
                return this;
            }

            public Builder setZ(float z) {
                mZ = z;
                return this;
            }

            public NormalizedLandmark build() {
                return new NormalizedLandmark(this);
            }
        }
    }

    /** The landmarks of one face, in landmark index order. */
    public static final class NormalizedLandmarkList {
        private final List<NormalizedLandmark> mLandmarks;

        private NormalizedLandmarkList(List<NormalizedLandmark> landmarks) {
            mLandmarks = Collections.unmodifiableList(new ArrayList<>(landmarks));
        }

        public List<NormalizedLandmark> getLandmarkList() {
            return mLandmarks;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final List<NormalizedLandmark> mLandmarks = new ArrayList<>();

            /**
             * This stub adds a null landmark to the list as it is, unlike a generated protobuf
             * builder, which throws a NullPointerException on null.
             */
            public Builder addLandmark(NormalizedLandmark landmark) {
                mLandmarks.add(landmark);
                return this;
            }

            public NormalizedLandmarkList build() {
                return new NormalizedLandmarkList(mLandmarks);
            }
        }
    }
}
