/*
 * Copies float and short arrays into newly allocated direct buffers in the platform's byte order,
 * so GL calls can read them.
 */
package com.cyvelor.funcamera.egl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Wraps arrays in direct, native-order buffers positioned at 0, as the GL calls need them.
 */
public class EglUtil {
    public static FloatBuffer toFloatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * Float.BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
        // put leaves the position just past the data, so without this rewind a GL read from the
        // buffer would start at the end.
        buffer.position(0);
        return buffer;
    }

    public static ShortBuffer toShortBuffer(short[] data) {
        ShortBuffer buffer = ByteBuffer.allocateDirect(data.length * Short.BYTES)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(data);
        buffer.position(0);
        return buffer;
    }
}
