/* Stand-in for MediaPipe's ResultListener (not served here): receives a solution's results. */
package com.google.mediapipe.solutioncore;

public interface ResultListener<T> {
    void run(T result);
}
