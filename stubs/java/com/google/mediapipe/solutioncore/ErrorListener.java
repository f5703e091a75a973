/* Stand-in for MediaPipe's ErrorListener (not served here): receives a solution's errors. */
package com.google.mediapipe.solutioncore;

public interface ErrorListener {
    void onError(String message, RuntimeException e);
}
