/* Stand-in for MediaPipe's CommonShaders (not served here): the shaders and quads that draw a
 * texture over the whole viewport. Attributes: "position" and "texture_coordinate"; uniforms:
 * "texture_transform" (mat4 applied to the texture coordinate) and "video_frame" (the sampler). */
package com.google.mediapipe.glutil;

import java.nio.FloatBuffer;

public final class CommonShaders {
    private CommonShaders() {
    }

    public static final String VERTEX_SHADER =
            "uniform mat4 texture_transform;\n"
                    + "attribute vec4 position;\n"
                    + "attribute mediump vec4 texture_coordinate;\n"
                    + "varying mediump vec2 sample_coordinate;\n"
                    + "void main() {\n"
                    + "  gl_Position = position;\n"
                    + "  sample_coordinate = (texture_transform * texture_coordinate).xy;\n"
                    + "}";

    /** Samples a GL_TEXTURE_2D. */
    public static final String FRAGMENT_SHADER =
            "varying mediump vec2 sample_coordinate;\n"
                    + "uniform sampler2D video_frame;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(video_frame, sample_coordinate);\n"
                    + "}";

    /** Samples a GL_TEXTURE_EXTERNAL_OES (camera SurfaceTexture). */
    public static final String FRAGMENT_SHADER_EXTERNAL =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "varying mediump vec2 sample_coordinate;\n"
                    + "uniform samplerExternalOES video_frame;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(video_frame, sample_coordinate);\n"
                    + "}";

    /** Clip-space corners of the viewport, as a triangle strip: BL, BR, TL, TR. */
    public static final FloatBuffer SQUARE_VERTICES = ShaderUtil.floatBuffer(
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f);

    /** The whole texture, in the corner order of SQUARE_VERTICES. */
    public static final FloatBuffer TEXTURE_VERTICES = ShaderUtil.floatBuffer(
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f);
}
