/* Stand-in for MediaPipe's FaceMeshConnections (not served here): the topology of the FaceMesh
 * stand-in's own landmark template, each feature a closed ring of consecutive landmark indices
 * (face oval 36 connections from the head top, landmark 10; eyes 18 each; outer lips 20). */
package com.google.mediapipe.solutions.facemesh;

import com.google.common.collect.ImmutableList;

/**
 * Only these four sets exist here; MediaPipe's class also has eyebrow, iris and tesselation sets.
 */
public final class FaceMeshConnections {
    public static final ImmutableList<Connection> FACEMESH_FACE_OVAL =
            ring(FaceTemplate.FACE_OVAL_START, FaceTemplate.FACE_OVAL_COUNT);
    public static final ImmutableList<Connection> FACEMESH_LEFT_EYE =
            ring(FaceTemplate.LEFT_EYE_START, FaceTemplate.EYE_COUNT);
    public static final ImmutableList<Connection> FACEMESH_RIGHT_EYE =
            ring(FaceTemplate.RIGHT_EYE_START, FaceTemplate.EYE_COUNT);
    public static final ImmutableList<Connection> FACEMESH_OUTER_LIPS =
            ring(FaceTemplate.OUTER_LIPS_START, FaceTemplate.OUTER_LIPS_COUNT);

    private FaceMeshConnections() {
    }

    /** A closed ring: start -> start+1 -> ... -> start+count-1 -> start. */
    private static ImmutableList<Connection> ring(int start, int count) {
        ImmutableList.Builder<Connection> builder = ImmutableList.builder();
        for (int i = 0; i < count; i++) {
            builder.add(Connection.create(start + i, start + (i + 1) % count));
        }
        return builder.build();
    }

    /** A line between two landmarks, by index. */
    public static final class Connection {
        private final int mStart;
        private final int mEnd;

        private Connection(int start, int end) {
            mStart = start;
            mEnd = end;
        }

        public static Connection create(int start, int end) {
            return new Connection(start, end);
        }

        public int start() {
            return mStart;
        }

        public int end() {
            return mEnd;
        }
    }
}
