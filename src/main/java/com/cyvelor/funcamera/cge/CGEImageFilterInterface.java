package com.cyvelor.funcamera.cge;

import android.opengl.GLES20;

import com.cyvelor.funcamera.camera.Size;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A filter drawn by one shader program. Subclasses build the program with initShadersFromString;
 * the default render2Texture draws the source texture through it as a full-screen quad.
 */
public abstract class CGEImageFilterInterface extends CGEImageFilterInterfaceAbstract {
    /**
     * This sampler name is shared with the handler's copy shader, which sends it explicitly.
     */
    protected static final String paramInputImageName = "inputImageTexture";

    /**
     * The default vertex shader: the quad corners in clip space, with texture coordinates taken
     * from them.
     */
    protected static final String s_vsh =
            "attribute vec2 vPosition;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "gl_Position = vec4(vPosition, 0.0, 1.0);\n" +
            "textureCoordinate = (vPosition.xy + 1.0) / 2.0;\n" +
            "}";

    // Fragment shader source; the default copies inputImageTexture unchanged.
    protected String s_fsh =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    protected ProgramObject m_program = new ProgramObject();

    // Extra uniforms set on every render; null when the filter has none.
    protected UniformParameters m_uniformParam;

    /**
     * Instantiates cls through its no-argument constructor. Returns null when cls is not a
     * filter or cannot be created.
     */
    public static CGEImageFilterInterface create(Class<?> cls) {
        try {
            // This needs an accessible no-argument constructor. A class that is not a filter fails
            // the cast and also returns null.
            return (CGEImageFilterInterface) cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    // Builds m_program from the two sources; false when they fail to compile or link.
    public boolean initShadersFromString(String vsh, String fsh) {
        return m_program.init(vsh, fsh);
    }

    @Override
    public void render2Texture(CGEImageHandlerInterface handler, int srcTexture, int vertexBufferID) {
        // The target is set first so the draw lands in the handler's output buffer.
        handler.setAsTarget();
        m_program.bind();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferID);
        // Attribute 0 is taken as vPosition, so the program must have vPosition at location 0.
        GLES20.glEnableVertexAttribArray(0);
        // There are two tightly packed floats per corner, read from offset 0 of the bound buffer.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
        // The sampler is never sent here; it relies on its default value 0, which is unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTexture);
        // glUniform acts on the current program, so this must follow m_program.bind().
        if (m_uniformParam != null)
            m_uniformParam.assignUniforms(handler, m_program.programID());
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        // The buffer is unbound so that a later client-side attribute pointer is not read as an
        // offset into it.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void release() {
        m_program.release();
    }

    /**
     * Named uniform values sent to a program before each draw. A steps uniform gets one texel in
     * texture units (1/width, 1/height) of the handler's output.
     */
    public static class UniformParameters {
        private static final int TYPE_FLOAT = 0;
        private static final int TYPE_STEPS = 1;

        private static class Uniform {
            int type;
            float[] values;

            Uniform(int type, float[] values) {
                this.type = type;
                this.values = values;
            }
        }

        // By name; a name set again replaces its earlier value.
        private final Map<String, Uniform> mUniforms = new LinkedHashMap<>();

        // One to four floats, sent as float, vec2, vec3 or vec4.
        public void requireFloat(String name, float... values) {
            // The array is stored as passed, so a caller's later changes to it show up on the next
            // render.
            mUniforms.put(name, new Uniform(TYPE_FLOAT, values));
        }

        public void requireStepsFactor(String name) {
            mUniforms.put(name, new Uniform(TYPE_STEPS, null));
        }

        // Sends every value to programId, which must be the bound program.
        public void assignUniforms(CGEImageHandlerInterface handler, int programId) {
            for (Map.Entry<String, Uniform> e : mUniforms.entrySet()) {
                Uniform u = e.getValue();
                // The location is looked up on every render. Names missing from the program, or
                // optimised out, are skipped.
                int loc = GLES20.glGetUniformLocation(programId, e.getKey());
                if (loc < 0)
                    continue;
                if (u.type == TYPE_STEPS) {
                    Size size = handler.getOutputFBOSize();
                    // For a 640x480 output this sends (0.0015625, 0.0020833).
                    GLES20.glUniform2f(loc, 1.0f / size.getWidth(), 1.0f / size.getHeight());
                } else if (u.values.length == 1) {
                    GLES20.glUniform1f(loc, u.values[0]);
                } else if (u.values.length == 2) {
                    GLES20.glUniform2f(loc, u.values[0], u.values[1]);
                } else if (u.values.length == 3) {
                    GLES20.glUniform3f(loc, u.values[0], u.values[1], u.values[2]);
                } else if (u.values.length == 4) {
                    GLES20.glUniform4f(loc, u.values[0], u.values[1], u.values[2], u.values[3]);
                }
            }
        }
    }
}
