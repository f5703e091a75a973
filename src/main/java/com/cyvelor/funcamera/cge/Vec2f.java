package com.cyvelor.funcamera.cge;

/**
 * A two-component float vector. The static forms with a destination write their result into the
 * first argument and return it; the two-argument static forms return a new vector.
 */
public class Vec2f {
    /**
     * Always exactly two components. The array is public and may be read or written directly.
     */
    public float[] data = new float[2];

    public Vec2f(float x, float y) {
        data[0] = x;
        data[1] = y;
    }

    public Vec2f set(float x, float y) {
        data[0] = x;
        data[1] = y;
        return this;
    }

    public Vec2f set(Vec2f v) {
        data[0] = v.data[0];
        data[1] = v.data[1];
        return this;
    }

    // Adds v to this vector in place.
    public Vec2f add(Vec2f v) {
        data[0] += v.data[0];
        data[1] += v.data[1];
        return this;
    }

    // This vector becomes a * b, component by component.
    public Vec2f multiply(Vec2f a, Vec2f b) {
        // a or b may be this object: each component is read before the same index is written, so
        // v.multiply(v, v) squares v.
        data[0] = a.data[0] * b.data[0];
        data[1] = a.data[1] * b.data[1];
        return this;
    }

    /**
     * For example, (3, 4) gives 5.
     */
    public float length() {
        return (float) Math.sqrt(data[0] * data[0] + data[1] * data[1]);
    }

    // Returns a new vector a - b.
    public static Vec2f sub(Vec2f a, Vec2f b) {
        return new Vec2f(a.data[0] - b.data[0], a.data[1] - b.data[1]);
    }

    // dst = a - b.
    public static Vec2f sub(Vec2f dst, Vec2f a, Vec2f b) {
        // dst may be a or b, for the same reason as in the instance multiply.
        dst.data[0] = a.data[0] - b.data[0];
        dst.data[1] = a.data[1] - b.data[1];
        return dst;
    }

    // Returns a new vector a / b, component by component.
    public static Vec2f divide(Vec2f a, Vec2f b) {
        // A zero component gives Infinity or NaN; float division never throws.
        return new Vec2f(a.data[0] / b.data[0], a.data[1] / b.data[1]);
    }

    // Returns a new vector a / s.
    public static Vec2f divide(Vec2f a, float s) {
        // s = 0 gives Infinity or NaN components.
        return new Vec2f(a.data[0] / s, a.data[1] / s);
    }

    // dst = a / b, component by component.
    public static Vec2f divide(Vec2f dst, Vec2f a, Vec2f b) {
        dst.data[0] = a.data[0] / b.data[0];
        dst.data[1] = a.data[1] / b.data[1];
        return dst;
    }

    // dst = a * b, component by component.
    public static Vec2f multiply(Vec2f dst, Vec2f a, Vec2f b) {
        dst.data[0] = a.data[0] * b.data[0];
        dst.data[1] = a.data[1] * b.data[1];
        return dst;
    }

    // dst = a * s.
    public static Vec2f multiply(Vec2f dst, Vec2f a, float s) {
        dst.data[0] = a.data[0] * s;
        dst.data[1] = a.data[1] * s;
        return dst;
    }
}
