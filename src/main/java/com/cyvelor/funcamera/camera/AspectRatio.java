package com.cyvelor.funcamera.camera;

/**
 * The ratio of a size in lowest terms, e.g. 1920x1080 gives 16:9.
 */
public class AspectRatio {
    private final int mX;
    private final int mY;

    private AspectRatio(int x, int y) {
        mX = x;
        mY = y;
    }

    public static AspectRatio of(Size size) {
        int x = size.getWidth();
        int y = size.getHeight();
        // The result uses Euclid's algorithm from gcd below. For 1280x720, gcd is 80, giving 16:9.
        int gcd = gcd(x, y);
        // A zero side has no ratio to reduce; it is kept as given.
        if (gcd != 0) {
            x /= gcd;
            y /= gcd;
        }
        return new AspectRatio(x, y);
    }

    /**
     * gcd(1280, 720): 1280 % 720 = 560, 720 % 560 = 160, 560 % 160 = 80, 160 % 80 = 0, so 80.
     * gcd(0, 0) is 0.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }
}
