package com.cyvelor.funcamera.cge;

import com.cyvelor.funcamera.camera.Size;

/**
 * Loads a named resource as raw pixels, for callers that make the texture themselves.
 */
public interface CGEBufferLoaderInterface {
    /**
     * Puts the pixels in buffer[0], the width and height in size and the pixel layout in
     * format[0]. Returns a handle that unloadBuffer takes back, or null when nothing was loaded.
     */
    Object loadBuffer(String name, int[][] buffer, Size size, CGEGlobal.CGEBufferFormat[] format, Object param);

    // Frees what loadBuffer returned once the pixels have been used.
    void unloadBuffer(Object bufferHandle, Object param);
}
