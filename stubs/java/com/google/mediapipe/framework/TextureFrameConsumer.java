/* Stand-in for MediaPipe's TextureFrameConsumer (not served here): receives the frames of a
 * producer such as CameraInput. */
package com.google.mediapipe.framework;

public interface TextureFrameConsumer {
    void onNewFrame(TextureFrame frame);
}
