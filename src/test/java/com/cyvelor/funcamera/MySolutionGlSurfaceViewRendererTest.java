/*
 * Robolectric tests for the camera renderer's geometry and frame handling. setVideoSize turns the
 * frame upright unless the display rotation is sideways, calcViewport scales that size to cover
 * the view while keeping it centred, and a frame drawn through onDrawFrame is handed back. The
 * tests set the renderer's fields and call its GL callbacks directly with null GL objects.
 */
package com.cyvelor.funcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.Surface;

import com.cyvelor.funcamera.camera.Size;
import com.google.mediapipe.framework.TextureFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySolutionGlSurfaceViewRendererTest {
    @Test
    public void videoSizeIsUprightUnlessTheDisplayIsTurnedSideways() {
        MySolutionGlSurfaceViewRenderer<?> renderer = new MySolutionGlSurfaceViewRenderer<>();
        Size size = new Size(1280, 720);
        // At rotation 0 and 180 the width and height swap, so 1280 × 720 becomes upright 720 ×
        // 1280; at 90 and 270 they are kept.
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
        // Worked numbers: 720 × 1280 scaled to width 1080 is 1280 × 1080 / 720 = 1920 tall, and
        // centring it in 1800 gives y = (1800 - 1920) / 2 = -60.
        assertViewport(renderer, 0, -60, 1080, 1920);

        // a frame wider than the view fills its height and is cropped at the sides
        renderer.setVideoSize(new Size(1280, 720), Surface.ROTATION_90);
        renderer.calcViewport();
        // 1280 × 720 scaled to height 1800 is 1280 × 1800 / 720 = 3200 wide, and x = (1080 - 3200)
        // / 2 = -1060.
        assertViewport(renderer, -1060, 0, 3200, 1800);

        // a frame of the view's own shape fills it exactly
        renderer.mViewWidth = 720;
        renderer.mViewHeight = 720;
        renderer.setVideoSize(new Size(720, 720), Surface.ROTATION_0);
        renderer.calcViewport();
        assertViewport(renderer, 0, 0, 720, 720);
    }

    @Test
    public void aDrawnCameraFrameIsGivenBack() {
        MySolutionGlSurfaceViewRenderer<?> renderer = new MySolutionGlSurfaceViewRenderer<>();
        // The input image is drawn, so the camera frame itself goes through onDrawFrame.
        renderer.setRenderInputImage(true);
        renderer.setVideoSize(new Size(1280, 720), Surface.ROTATION_0);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // The frame carries texture 7 and a 720 × 1280 bitmap, the upright size set just above.
        TextureFrame frame = new TextureFrame(7, Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888), 0);
        renderer.setNextFrame(frame);
        renderer.onDrawFrame(null);
        assertTrue(renderer.frameConsumed());
        // getBitmap() is null after the draw, which is how the test sees that the frame was given
        // back.
        assertNull(frame.getBitmap());
    }

    /**
     * Compares all four fields of the viewport the last calcViewport or draw produced.
     */
    private static void assertViewport(MySolutionGlSurfaceViewRenderer<?> renderer, int x, int y, int w, int h) {
        assertEquals(x, renderer.mDrawViewport.x);
        assertEquals(y, renderer.mDrawViewport.y);
        assertEquals(w, renderer.mDrawViewport.width);
        assertEquals(h, renderer.mDrawViewport.height);
    }
}
