package com.cyvelor.funcamera.cge;

import android.opengl.GLES20;

import com.cyvelor.funcamera._MyLog;

/**
 * A linked vertex + fragment shader pair. Attribute "vPosition" is bound to location 0 and
 * "vTexture" to location 1 before linking, so filters can feed them by index. Every method
 * must run on the GL thread.
 */
public class ProgramObject {
    static final String TAG = "ProgramObject";
    public static final String ATTRIB_POSITION = "vPosition";
    public static final String ATTRIB_TEXTURE = "vTexture";

    /**
     * 0 means no program. bind() then calls glUseProgram(0), which leaves no program in use.
     */
    private int mProgramID = 0;

    /**
     * Compiles both sources and links them, replacing any earlier program. Returns false, with
     * nothing kept, when a source is missing or fails to compile or link.
     */
    public boolean init(String vsh, String fsh) {
        // Releasing up front makes a failed init leave no program, as the doc says.
        release();
        if (vsh == null || fsh == null)
            return false;
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vsh);
        if (vs == 0)
            return false;
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fsh);
        if (fs == 0) {
            // Deletes the compiled vertex shader so it is not leaked when the fragment shader
            // fails.
            GLES20.glDeleteShader(vs);
            return false;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return false;
        }
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        // Attribute bindings take effect only at link time, so they must come before
        // glLinkProgram.
        GLES20.glBindAttribLocation(program, 0, ATTRIB_POSITION);
        GLES20.glBindAttribLocation(program, 1, ATTRIB_TEXTURE);
        GLES20.glLinkProgram(program);
        // The shaders are flagged for deletion; they live on while attached to the program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            _MyLog.d(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            // Deleting the program also frees the shaders flagged for deletion above.
            GLES20.glDeleteProgram(program);
            return false;
        }
        mProgramID = program;
        return true;
    }

    /**
     * Returns the compiled shader name, or 0 after logging the compile log.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0)
            return 0;
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            _MyLog.d(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public void bind() {
        GLES20.glUseProgram(mProgramID);
    }

    public int programID() {
        return mProgramID;
    }

    /**
     * Sets a float uniform of this program by name; the program must be bound. Returns false
     * when the program has no such uniform.
     */
    public boolean sendUniformf(String name, float value) {
        // Looked up on every call. It is -1 when the name is absent, or when the shader compiler
        // dropped the uniform as unused.
        int loc = GLES20.glGetUniformLocation(mProgramID, name);
        if (loc < 0)
            return false;
        GLES20.glUniform1f(loc, value);
        return true;
    }

    // Sets an int (or sampler unit) uniform by name, as sendUniformf does.
    public boolean sendUniformi(String name, int value) {
        int loc = GLES20.glGetUniformLocation(mProgramID, name);
        if (loc < 0)
            return false;
        GLES20.glUniform1i(loc, value);
        return true;
    }

    public void release() {
        // Calling this more than once is harmless.
        if (mProgramID != 0) {
            GLES20.glDeleteProgram(mProgramID);
            mProgramID = 0;
        }
    }
}
