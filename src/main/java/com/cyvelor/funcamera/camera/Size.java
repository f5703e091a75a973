package com.cyvelor.funcamera.camera;

/**
 * A width and height in pixels (or mesh cells). Two sizes are equal when both sides match.
 */
public class Size {
    /**
     * Both sides can change through set, setW and setH, which changes the hash. A Size used as a
     * hash key must not be changed.
     */
    private int mWidth;
    private int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void set(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setW(int width) {
        mWidth = width;
    }

    public void setH(int height) {
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Size))
            return false;
        Size size = (Size) o;
        return mWidth == size.mWidth && mHeight == size.mHeight;
    }

    @Override
    public int hashCode() {
        // Equal sizes give equal hashes, as equals needs; 1280x720 gives 31 * 1280 + 720 = 40400.
        return 31 * mWidth + mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
