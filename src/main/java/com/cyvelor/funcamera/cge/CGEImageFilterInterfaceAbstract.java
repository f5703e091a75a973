package com.cyvelor.funcamera.cge;

/**
 * The base of every filter a CGEImageHandlerInterface runs.
 */
public abstract class CGEImageFilterInterfaceAbstract {
    /**
     * Draws the filter's output from srcTexture into the handler's target, or swaps the
     * handler's buffers to pass the input through. vertexBufferID is the handler's full-screen
     * quad (four vec2 corners for a triangle fan).
     */
    public abstract void render2Texture(CGEImageHandlerInterface handler, int srcTexture, int vertexBufferID);

    // Frees the filter's GL objects; it must run on the GL thread.
    public abstract void release();
}
