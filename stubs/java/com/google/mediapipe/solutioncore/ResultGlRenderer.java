/* Stand-in for MediaPipe's ResultGlRenderer (not served here): draws a solution result over the
 * frame in the GL thread of a SolutionGlSurfaceViewRenderer. */
package com.google.mediapipe.solutioncore;

public interface ResultGlRenderer<T extends ImageSolutionResult> {
    /** Called in onSurfaceCreated: builds the renderer's GL programs. */
    void setupRendering();

    /** Draws result; projectionMatrix maps normalized landmark coordinates to clip space. */
    void renderResult(T result, float[] projectionMatrix);
}
