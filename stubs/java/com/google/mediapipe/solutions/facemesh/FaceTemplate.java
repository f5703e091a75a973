/* Part of the MediaPipe FaceMesh stand-in (not served here): the stand-in's own face landmark
 * template, its index layout (which FaceMeshConnections joins into rings) and its placement over
 * an image. */
package com.google.mediapipe.solutions.facemesh;

import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmark;
import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmarkList;

final class FaceTemplate {
    // Index layout. 0..9 are nose points (1 is the tip); then one ring per feature, each ring of
    // consecutive indices. "Left" is the subject's left, on the right of an unmirrored image.
    static final int NOSE_TIP = 1;
    /** The face oval starts at the top of the head (landmark 10) and runs clockwise on screen. */
    static final int FACE_OVAL_START = 10;
    static final int FACE_OVAL_COUNT = 36;
    /** Eye rings start at the eye's outer corner. */
    static final int LEFT_EYE_START = FACE_OVAL_START + FACE_OVAL_COUNT;
    static final int EYE_COUNT = 18;
    static final int RIGHT_EYE_START = LEFT_EYE_START + EYE_COUNT;
    /** The lip ring starts at the subject's left mouth corner. */
    static final int OUTER_LIPS_START = RIGHT_EYE_START + EYE_COUNT;
    static final int OUTER_LIPS_COUNT = 20;
    /**
     * 102 landmarks in all, where MediaPipe's face mesh has 468 (478 with refined landmarks), so
     * its landmark indices do not carry over.
     */
    static final int NUM_LANDMARKS = OUTER_LIPS_START + OUTER_LIPS_COUNT;

    /** Face height as a share of the image's shorter side, and face width per face height. */
    private static final float FACE_HEIGHT_SHARE = 0.6f;
    private static final float FACE_ASPECT = 0.75f;

    /**
     * Template points {x, y, z}: x and y in face units, the face spanning -0.5..0.5 on both axes
     * (y downwards); z is depth in face widths, negative towards the camera.
     */
    private static final float[][] POINTS = buildPoints();

    private FaceTemplate() {
    }

    private static float[][] buildPoints() {
        float[][] p = new float[NUM_LANDMARKS][];
        p[0] = new float[] {0f, -0.08f, -0.04f};      // nose bridge, between the eyes
        p[NOSE_TIP] = new float[] {0f, 0.10f, -0.12f};
        p[2] = new float[] {0f, 0.15f, -0.07f};       // under the nose
        p[3] = new float[] {0.05f, 0.14f, -0.06f};    // left nostril
        p[4] = new float[] {-0.05f, 0.14f, -0.06f};   // right nostril
        p[5] = new float[] {0.08f, 0.10f, -0.03f};    // left wing of the nose
        p[6] = new float[] {-0.08f, 0.10f, -0.03f};   // right wing of the nose
        p[7] = new float[] {0f, 0.01f, -0.08f};       // middle of the nose ridge
        p[8] = new float[] {0.04f, 0.02f, -0.05f};    // left side of the ridge
        p[9] = new float[] {-0.04f, 0.02f, -0.05f};   // right side of the ridge
        for (int i = 0; i < FACE_OVAL_COUNT; i++) {
            double angle = 2 * Math.PI * i / FACE_OVAL_COUNT;
            double sin = Math.sin(angle);
            double cos = Math.cos(angle);
            // The lower half narrows towards the chin.
            double narrowing = cos < 0 ? 1 - 0.2 * cos * cos : 1;
            p[FACE_OVAL_START + i] = new float[] {
                    (float) (0.5 * sin * narrowing), (float) (-0.5 * cos), (float) (0.1 * Math.abs(sin))};
        }
        ring(p, LEFT_EYE_START, EYE_COUNT, 0.2f, -0.08f, 0.09f, 0.04f, -0.02f, 1);
        ring(p, RIGHT_EYE_START, EYE_COUNT, -0.2f, -0.08f, 0.09f, 0.04f, -0.02f, -1);
        ring(p, OUTER_LIPS_START, OUTER_LIPS_COUNT, 0f, 0.28f, 0.17f, 0.065f, -0.06f, 1);
        return p;
    }

    /**
     * An elliptic ring of count points around (cx, cy), starting at the point on the side given by
     * outward (1: towards +x, -1: towards -x).
     */
    private static void ring(float[][] p, int start, int count, float cx, float cy, float rx,
                             float ry, float z, int outward) {
        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI * i / count;
            p[start + i] = new float[] {
                    (float) (cx + outward * rx * Math.cos(angle)), (float) (cy + ry * Math.sin(angle)), z};
        }
    }

    /**
     * The template laid over the middle of a width x height image, in normalized image
     * coordinates: the face is FACE_HEIGHT_SHARE of the shorter side high and FACE_ASPECT as wide.
     */
    static NormalizedLandmarkList place(int width, int height) {
        float faceHeight = FACE_HEIGHT_SHARE * Math.min(width, height);
        float faceWidth = FACE_ASPECT * faceHeight;
        NormalizedLandmarkList.Builder builder = NormalizedLandmarkList.newBuilder();
        for (float[] point : POINTS) {
            builder.addLandmark(NormalizedLandmark.newBuilder()
                    .setX(0.5f + point[0] * faceWidth / width)
                    .setY(0.5f + point[1] * faceHeight / height)
                    .setZ(point[2] * faceWidth / width)
                    .build());
        }
        return builder.build();
    }
}
