/*
 * Draws the face oval, both eyes and the outer lips of every detected face as coloured line
 * segments. setupRendering must run first, on the GL thread, to link the shader program and look
 * up its two uniform locations. renderResult then binds the program, loads the caller's projection
 * matrix and, for each face, turns each connection list into a vertex array drawn with GL_LINES.
 * Landmark x and y are passed unchanged, so mapping them to clip space is left entirely to the
 * projection matrix.
 */
package com.cyvelor.funcamera.facemesh;

import android.opengl.GLES20;

import com.cyvelor.funcamera.cge.ProgramObject;
import com.cyvelor.funcamera.egl.EglUtil;
import com.google.common.collect.ImmutableList;
import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmark;
import com.google.mediapipe.solutioncore.ResultGlRenderer;
import com.google.mediapipe.solutions.facemesh.FaceMeshConnections;
import com.google.mediapipe.solutions.facemesh.FaceMeshConnections.Connection;
import com.google.mediapipe.solutions.facemesh.FaceMeshResult;

import java.util.List;

/**
 * Draws the face mesh connections of every detected face as coloured lines, with landmark
 * coordinates mapped to the screen by the projection matrix. Runs on the GL thread.
 */
public class FaceMeshResultGlRenderer implements ResultGlRenderer<FaceMeshResult> {
    /**
     * vPosition is fed two floats per vertex, so GL fills in z as 0 and w as 1 before the matrix
     * is applied.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uProjectionMatrix;\n" +
            "attribute vec4 vPosition;\n" +
            "void main() {\n" +
            "gl_Position = uProjectionMatrix * vPosition;\n" +
            "}";
    /**
     * Every fragment gets the single uColor, so one draw call paints in one colour.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform vec4 uColor;\n" +
            "void main() {\n" +
            "gl_FragColor = uColor;\n" +
            "}";

    /**
     * RGBA components from 0 to 1, uploaded to uColor with glUniform4fv.
     */
    private static final float[] EYE_COLOR = {1f, 0.2f, 0.2f, 1f};
    private static final float[] OVAL_COLOR = {0.9f, 0.9f, 0.9f, 1f};
    private static final float[] LIPS_COLOR = {0.9f, 0.6f, 0.2f, 1f};
    /**
     * Width in pixels; GL may clamp it to the range the device supports.
     */
    private static final float LINE_WIDTH = 3.0f;

    private final ProgramObject mProgram = new ProgramObject();
    private int mProjectionMatrixUniform;
    private int mColorUniform;

    @Override
    public void setupRendering() {
        mProgram.init(VERTEX_SHADER, FRAGMENT_SHADER);
        // The locations are looked up once here and reused on every frame.
        mProjectionMatrixUniform = GLES20.glGetUniformLocation(mProgram.programID(), "uProjectionMatrix");
        mColorUniform = GLES20.glGetUniformLocation(mProgram.programID(), "uColor");
    }

    @Override
    public void renderResult(FaceMeshResult result, float[] projectionMatrix) {
        // A null result draws nothing and leaves the current program unchanged.
        if (result == null)
            return;
        mProgram.bind();
        // The transpose flag must be false in OpenGL ES 2.0, so the matrix array is read in
        // column-major order.
        GLES20.glUniformMatrix4fv(mProjectionMatrixUniform, 1, false, projectionMatrix, 0);
        GLES20.glLineWidth(LINE_WIDTH);
        int numFaces = result.multiFaceLandmarks().size();
        for (int i = 0; i < numFaces; ++i) {
            List<NormalizedLandmark> landmarks = result.multiFaceLandmarks().get(i).getLandmarkList();
            drawConnections(landmarks, FaceMeshConnections.FACEMESH_FACE_OVAL, OVAL_COLOR);
            drawConnections(landmarks, FaceMeshConnections.FACEMESH_LEFT_EYE, EYE_COLOR);
            drawConnections(landmarks, FaceMeshConnections.FACEMESH_RIGHT_EYE, EYE_COLOR);
            drawConnections(landmarks, FaceMeshConnections.FACEMESH_OUTER_LIPS, LIPS_COLOR);
        }
    }

    // One GL_LINES segment per connection, from its start landmark to its end landmark.
    private void drawConnections(List<NormalizedLandmark> landmarks, ImmutableList<Connection> connections, float[] color) {
        // Four floats per connection, start x and y then end x and y; for example, 10 connections
        // give 40 floats and 20 vertices.
        float[] vertices = new float[connections.size() * 4];
        int n = 0;
        for (Connection c : connections) {
            // Connection indices point into this face's landmark list; an index past its end
            // throws.
            NormalizedLandmark start = landmarks.get(c.start());
            NormalizedLandmark end = landmarks.get(c.end());
            vertices[n++] = start.getX();
            vertices[n++] = start.getY();
            vertices[n++] = end.getX();
            vertices[n++] = end.getY();
        }
        GLES20.glUniform4fv(mColorUniform, 1, color, 0);
        // Attribute 0 is vPosition, which ProgramObject binds to that location before linking.
        GLES20.glEnableVertexAttribArray(0);
        // The vertices come from client memory in a new direct buffer on each call, which needs no
        // array buffer to be bound at this point.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, EglUtil.toFloatBuffer(vertices));
        // Two vertices per connection, matching the floats written above.
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, connections.size() * 2);
    }
}
