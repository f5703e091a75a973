/*
 * Runs MediaPipe FaceMesh on a gray 640×480 bitmap to get one face's landmarks, and hands them to
 * a CGEFunFilter whose mesh was set up for that frame size together with an orthographic
 * projection. The tests then check how `deform` moves mesh vertices around the eye centres, and
 * how `setDeformParamSmooth` followed by `render2Texture` blends the rest mesh with the deformed
 * one. Mesh arrays hold x,y pairs in normalized coordinates, so pixel distances are the
 * differences scaled by W and H.
 */
package com.cyvelor.funcamera.cge.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.Matrix;

import com.cyvelor.funcamera.cge.CGEDeformParam;
import com.cyvelor.funcamera.cge.CGEImageHandlerAndroid;
import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmark;
import com.google.mediapipe.solutions.facemesh.FaceMesh;
import com.google.mediapipe.solutions.facemesh.FaceMeshConnections;
import com.google.mediapipe.solutions.facemesh.FaceMeshOptions;
import com.google.mediapipe.solutions.facemesh.FaceMeshResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CGEFunFilterTest {
    /**
     * Shared by the input bitmap, the mesh setup and the pixel scaling in `eyeDistance`.
     */
    static final int W = 640, H = 480;
    CGEFunFilter filter;
    // Eye centres in mesh space (y up), the mean of each eye ring.
    float[][] eyes;

    @Before
    public void setUp() throws Exception {
        Bitmap picture = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        picture.setPixel(W / 2, H / 2, Color.WHITE);
        FaceMesh faceMesh = new FaceMesh(RuntimeEnvironment.getApplication(),
                FaceMeshOptions.builder().setMaxNumFaces(1).build());
        AtomicReference<FaceMeshResult> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The listener runs on a MediaPipe thread; the atomic reference and the latch hand its
        // result to the test thread.
        faceMesh.setResultListener(r -> { result.set(r); done.countDown(); });
        faceMesh.send(picture, 0);
        // Fails setUp if no result arrives within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        faceMesh.close();

        filter = new CGEFunFilter(true);
        // The mesh must exist before a face result is applied to it.
        assertTrue(filter.initWithMesh(W, H));
        // The projection the renderer passes for a whole-frame boundary {0, 1, 0, 1}.
        float[] ortho = new float[16];
        // Bottom 1 and top 0 flip y, mapping the boundary's 0 to 1 range onto the frame.
        Matrix.orthoM(ortho, 0, 0f, 1f, 1f, 0f, -1f, 1f);
        filter.setFaceMeshResult(result.get(), ortho);

        // Landmarks of the first face; this throws if FaceMesh found none.
        List<NormalizedLandmark> marks = result.get().multiFaceLandmarks().get(0).getLandmarkList();
        eyes = new float[][]{centre(marks, FaceMeshConnections.FACEMESH_LEFT_EYE),
                centre(marks, FaceMeshConnections.FACEMESH_RIGHT_EYE)};
    }

    /**
     * Averages the start landmark of every connection in the ring, then turns the mean y into y-up
     * with 1 - y; for example, a mean image y of 0.25 becomes 0.75.
     */
    static float[] centre(List<NormalizedLandmark> marks, List<FaceMeshConnections.Connection> ring) {
        float x = 0, y = 0;
        for (FaceMeshConnections.Connection c : ring) {
            x += marks.get(c.start()).getX();
            y += marks.get(c.start()).getY();
        }
        return new float[]{x / ring.size(), 1f - y / ring.size()};
    }

    float[] deformed(CGEDeformParam param) {
        // Deforms a copy so `m_meshOrigin` stays the rest grid the tests compare against.
        float[] mesh = filter.m_meshOrigin.clone();
        filter.deform(param, mesh);
        return mesh;
    }

    // Distance in pixels from vertex i of the rest grid to the nearer eye centre.
    float eyeDistance(int i) {
        // Entries i and i+1 are the x and y of vertex i/2, so i must be even.
        float[] o = filter.m_meshOrigin;
        float d = Float.MAX_VALUE;
        for (float[] e : eyes)
            d = Math.min(d, (float) Math.hypot((o[i] - e[0]) * W, (o[i + 1] - e[1]) * H));
        return d;
    }

    @Test
    public void bigEyesPushesVerticesAwayFromTheEyesOnly() {
        float[] o = filter.m_meshOrigin;
        float[] mesh = deformed(CGEDeformParam.getInstance(CGEDeformParam.FACE_PRESET_BIG_EYES));
        int movedNearEyes = 0;
        for (int i = 0; i < o.length; i += 2) {
            float dist = eyeDistance(i);
            boolean moved = mesh[i] != o[i] || mesh[i + 1] != o[i + 1];
            // Vertices farther than 150 px must not move, those within 30 px must move, and the
            // band in between is not checked.
            if (dist > 150f) {
                assertTrue("far vertex moved", !moved);
            } else if (dist < 30f) {
                assertTrue("vertex near an eye stayed", moved);
                // Both eyes sit on one line; the eyes grow, so vertices leave that line.
                float before = Math.abs(o[i + 1] - eyes[0][1]) * H;
                if (before > 2f)
                    assertTrue(Math.abs(mesh[i + 1] - eyes[0][1]) * H > before);
                movedNearEyes++;
            }
        }
        // More than ten moved vertices shows the check covered a real neighbourhood.
        assertTrue(movedNearEyes > 10);

        // A scale radius of 4 reaches the frame's edges, yet the border stays put.
        CGEDeformParam wide = CGEDeformParam.getInstance(CGEDeformParam.FACE_PRESET_CUSTOM);
        wide.leftEyeScaleX = 3f;
        wide.leftEyeScaleY = 3f;
        wide.leftEyeScaleRadius = 4f;
        mesh = deformed(wide);
        int movedNextToBorder = 0;
        int w = filter.m_meshSize.getWidth(), h = filter.m_meshSize.getHeight();
        for (int i = 0; i < o.length; i += 2) {
            // Vertex i/2 in a w-wide grid; with w = 10 and i = 24, vertex 12 is at column 2, row
            // 1.
            int col = (i / 2) % w, row = (i / 2) / w;
            if (col == 0 || row == 0 || col == w - 1 || row == h - 1) {
                // Border vertices must match exactly (delta 0).
                assertEquals(o[i], mesh[i], 0f);
                assertEquals(o[i + 1], mesh[i + 1], 0f);
            } else if ((col == 1 || row == 1 || col == w - 2 || row == h - 2)
                    && (mesh[i] != o[i] || mesh[i + 1] != o[i + 1])) {
                movedNextToBorder++;
            }
        }
        assertTrue(movedNextToBorder > 10);
    }

    @Test
    public void smoothChangeBlendsOldAndNewMeshes() {
        CGEDeformParam bigEyes = CGEDeformParam.getInstance(CGEDeformParam.FACE_PRESET_BIG_EYES);
        float[] oldMesh = filter.m_meshOrigin.clone();
        float[] newMesh = deformed(bigEyes);
        // Starts a cross-fade from the current rest mesh to the big-eyes mesh.
        filter.setDeformParamSmooth(bigEyes);
        // A fifth of the 500 ms cross-fade has passed.
        filter.smoothStartTime -= 100;
        // Stands in for the vertex buffer the shadowed GL never creates.
        filter.m_meshVBO[0] = 1;
        // The render step is what writes the blended vertices into `m_mesh`.
        filter.render2Texture(new CGEImageHandlerAndroid(), 0, 0);

        float share = -1;
        for (int i = 0; i < oldMesh.length; i++) {
            // A component that does not move must stay exactly at its old value.
            if (newMesh[i] == oldMesh[i]) {
                assertEquals(oldMesh[i], filter.m_mesh[i], 0f);
                continue;
            }
            // Fraction of the way from old to new; with old 0.40, new 0.50 and blended 0.42, t is
            // 0.2.
            float t = (filter.m_mesh[i] - oldMesh[i]) / (newMesh[i] - oldMesh[i]);
            assertTrue("blend " + t + " outside (0,1)", t > 0f && t < 1f);
            // Moves of a few pixels or more show the common share without rounding noise.
            if (Math.abs(newMesh[i] - oldMesh[i]) < 1e-3f)
                continue;
            if (share < 0)
                share = t;
            // Every component that moves enough shares one blend factor within 1e-3.
            assertEquals(share, t, 1e-3f);
        }
        // At least 100 of the 500 ms have passed, so the factor is at least 0.2.
        assertTrue(share >= 0.2f);
    }
}
