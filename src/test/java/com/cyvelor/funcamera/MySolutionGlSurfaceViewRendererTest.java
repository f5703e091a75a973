package com.cyvelor.funcamera;

import static org.junit.Assert.assertEquals;

import android.view.Surface;

import com.cyvelor.funcamera.camera.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySolutionGlSurfaceViewRendererTest {
    @Test
    public void videoSizeIsUprightUnlessTheDisplayIsTurnedSideways() {
        MySolutionGlSurfaceViewRenderer<?> renderer = new MySolutionGlSurfaceViewRenderer<>();
        Size size = new Size(1280, 720);
        renderer.setVideoSize(size, Surface.ROTATION_0);
        assertEquals(new Size(720, 1280), renderer.videoSize);
        renderer.setVideoSize(size, Surface.ROTATION_180);
        assertEquals(new Size(720, 1280), renderer.videoSize);
        renderer.setVideoSize(size, Surface.ROTATION_90);
        assertEquals(new Size(1280, 720), renderer.videoSize);
        renderer.setVideoSize(size, Surface.ROTATION_270);
        assertEquals(new Size(1280, 720), renderer.videoSize);
    }

    @Test
    public void viewportFillsTheViewAndCentresTheCrop() {
        MySolutionGlSurfaceViewRenderer<?> renderer = new MySolutionGlSurfaceViewRenderer<>();
        renderer.mViewWidth = 1080;
        renderer.mViewHeight = 1800;

        // a frame narrower than the view fills its width and is cropped top and bottom
        renderer.setVideoSize(new Size(1280, 720), Surface.ROTATION_0);
        renderer.calcViewport();
        assertViewport(renderer, 0, -60, 1080, 1920);

        // a frame wider than the view fills its height and is cropped at the sides
        renderer.setVideoSize(new Size(1280, 720), Surface.ROTATION_90);
        renderer.calcViewport();
        assertViewport(renderer, -1060, 0, 3200, 1800);

        // a frame of the view's own shape fills it exactly
        renderer.mViewWidth = 720;
        renderer.mViewHeight = 720;
        renderer.setVideoSize(new Size(720, 720), Surface.ROTATION_0);
        renderer.calcViewport();
        assertViewport(renderer, 0, 0, 720, 720);
    }

    private static void assertViewport(MySolutionGlSurfaceViewRenderer<?> renderer, int x, int y, int w, int h) {
        assertEquals(x, renderer.mDrawViewport.x);
        assertEquals(y, renderer.mDrawViewport.y);
        assertEquals(w, renderer.mDrawViewport.width);
        assertEquals(h, renderer.mDrawViewport.height);
    }
}
