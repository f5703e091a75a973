package com.cyvelor.funcamera.cge;

import com.cyvelor.funcamera.camera.Size;

/**
 * Loads a named resource as a GL texture.
 */
public interface CGETextureLoaderInterface {
    /**
     * Returns the texture id, or 0 when nothing could be loaded; size receives the texture's
     * width and height.
     */
    int loadTexture(String name, Size size);
}
