/*
 * Warps the camera or still image by drawing it through a grid of triangles whose vertex positions
 * are pushed around MediaPipe face landmarks, while the texture coordinates stay on the
 * undistorted grid. initWithMesh must run first on the GL thread: it loads the deform shaders,
 * sizes the grid from the image size, fills the identity grid and creates the vertex, texture and
 * index buffers. setFaceMeshResult supplies landmarks and the matrix that maps them into grid
 * space, and setDeformParam or setDeformParamSmooth supply per-feature offsets and scales. Each
 * render2Texture call rebuilds the mesh from the saved identity grid, applies the eye, nose, lip
 * and face-outline warps for every detected face, optionally blends toward the new parameters over
 * 500 ms, uploads the result and draws it.
 */
package com.cyvelor.funcamera.cge.filters;

import static android.opengl.GLES20.*;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvelor.funcamera.FunCameraApplication;
import com.cyvelor.funcamera._MyLog;
import com.cyvelor.funcamera.camera.Size;
import com.cyvelor.funcamera.cge.CGEDeformParam;
import com.cyvelor.funcamera.cge.CGEGlobal;
import com.cyvelor.funcamera.cge.CGEImageFilterInterface;
import com.cyvelor.funcamera.cge.CGEImageHandlerInterface;
import com.cyvelor.funcamera.cge.ProgramObject;
import com.cyvelor.funcamera.cge.Vec2f;
import com.cyvelor.funcamera.egl.EglUtil;
import com.google.common.collect.ImmutableList;
import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmark;
import com.google.mediapipe.solutions.facemesh.FaceMeshConnections;
import com.google.mediapipe.solutions.facemesh.FaceMeshConnections.Connection;
import com.google.mediapipe.solutions.facemesh.FaceMeshResult;

import java.nio.Buffer;
import java.util.Iterator;
import java.util.List;

/**
 * setDeformParam, setDeformParamSmooth and render2Texture all synchronize on the filter instance,
 * so a parameter swap never lands between the old-mesh and new-mesh deform passes of one frame.
 */
public class CGEFunFilter extends CGEImageFilterInterface
{
	static public final boolean CGE_DEFORM_SHOW_MESH = false;
	
    /**
     * Chooses between the "vsh_deform_static_image" and "vsh_deform" vertex shader assets in
     * initWithMesh.
     */
    boolean staticImage = false;
    FaceMeshResult faceMeshResult = null;
    /**
     * Landmark-to-grid transform built by setFaceMeshResult. It stays all zeros until that method
     * runs, so every landmark would project to the origin.
     */
    float[] projectionMatrix = new float[16];
    float[] scaleM = new float[16];


    int[] m_meshVBO = new int[1];
    int[] m_meshIndexVBO = new int[1];
    int[] m_meshLineVBO = new int[1];
    int[] m_textureVBO = new int[1];
    /**
     * Number of triangles in the grid: two per cell. The draw call uses three indices per
     * triangle.
     */
    int m_meshIndexSize;
    /**
     * Current warped vertex positions, stored as interleaved x,y pairs row by row in the 0..1
     * range. updateBuffers uploads this array, and no other.
     */
    float[] m_mesh;
    /**
     * Mesh deformed with oldDeformParam during a smooth transition, used as the blend start.
     */
    float[] m_meshOld;

    CGEDeformParam deformParam = new CGEDeformParam();
    boolean smoothing = false;
    long smoothStartTime = 0;
    /**
     * Length of a smooth parameter transition in milliseconds.
     */
    long smoothInterval = 500;
    CGEDeformParam oldDeformParam;
    float smoothingPercent;

    /**
     * Grid resolution along the longer image side. initWithMesh derives it as the longer side in
     * pixels divided by 20, never below 50.
     */
    int meshColumnOrRowCount = 100;

    Size m_meshSize = new Size(0, 0);
    Vec2f screenSize = new Vec2f(0,0);
    boolean m_bShowMesh = false;
    ProgramObject m_programMesh;
    /**
     * Undeformed identity grid. Every frame starts from a clone of it, so warps never accumulate
     * from one frame to the next.
     */
    float[] m_meshOrigin;

    static final String paramTextureVertexName = "vTexture";

    /**
     * Vertex shader source read from assets in initWithMesh.
     */
    String s_vshDeform = null;
    
    public CGEFunFilter(boolean staticImage)
    {
    	this.staticImage = staticImage;
        m_programMesh = new ProgramObject();

        // A zero buffer name means "not created yet". render2Texture and updateBuffers test
        // m_meshVBO[0] against zero.
        m_meshVBO[0] = 0;
        m_meshIndexVBO[0] = 0;
        m_meshLineVBO[0] = 0;
        m_textureVBO[0] = 0;
    }

    @Override
    public void release()
    {
        // Deleting a zero name is ignored by GL, so release is harmless even if initBuffers never
        // ran. Like all GL calls here, it needs the filter's context to be current.
        super.release();
        glDeleteBuffers(1, m_meshVBO, 0);
        glDeleteBuffers(1, m_meshIndexVBO, 0);
        glDeleteBuffers(1, m_meshLineVBO, 0);
        glDeleteBuffers(1, m_textureVBO, 0);
    }
    
    synchronized public void setDeformParam(CGEDeformParam params)
    {
    	deformParam = params.clone();
    }

    /**
     * Starts a transition from the current target to params. oldDeformParam becomes the previous
     * target rather than whatever blended state is on screen, so a call made mid-transition
     * restarts from that target.
     */
    synchronized public void setDeformParamSmooth(CGEDeformParam params)
    {
    	oldDeformParam = deformParam.clone();
        smoothStartTime = System.currentTimeMillis();
        smoothingPercent = 0.0f;
        smoothing = true;
    	deformParam = params.clone();
    }

    /**
     * Scratch landmark position shared by the deformEye, deformLips, deformNose and getCenterPoint
     * methods. Each overwrites it before use.
     */
    float centerPoint[] = new float[2];
    
    public boolean initWithMesh(float w, float h)
    {
    	screenSize.set(w, h);
    	// Aspect is used to shrink the shorter grid side so grid cells stay roughly square on
    	// screen.
    	float aspect = w / h;
    	
        if(staticImage)
        	s_vshDeform = FunCameraApplication.loadAssetTextAsString("vsh_deform_static_image");
        else
            s_vshDeform = FunCameraApplication.loadAssetTextAsString("vsh_deform");
        
    	s_fsh = FunCameraApplication.loadAssetTextAsString("fsh_deform");
        // If shader compilation fails, no mesh or buffers are created. render2Texture then sees
        // m_meshVBO[0] == 0 and falls back to handler.swapBufferFBO.
        if (!initShadersFromString(s_vshDeform, s_fsh))
            return false;
        
        // Example: 1080x1920 gives max 1920/20 = 96 columns or rows. Aspect 0.5625 then yields W =
        // (int)(96*0.5625) = 54 and H = 96, i.e. 5184 vertices. A 400x300 image gives 20, which is
        // clamped to 50, so W = 50 and H = (int)(50/1.333) = 37.
        meshColumnOrRowCount = (int) (Math.max(w, h) / 20f);
        if(meshColumnOrRowCount <= 50)
        	meshColumnOrRowCount = 50;
        
        int meshSize = meshColumnOrRowCount;

        if (aspect > 1.0)
        {

            m_meshSize.setW(meshSize);
            m_meshSize.setH((int)(meshSize / aspect));
        }
        else
        {
            m_meshSize.setW((int)(meshSize * aspect));
            m_meshSize.setH(meshSize);
        }

        // Two floats per vertex. The vertex count W*H must fit the unsigned short indices built in
        // initBuffers, which allow at most 65535.
        m_mesh = new float[m_meshSize.getWidth() * 2 * m_meshSize.getHeight()];
        // restoreMesh runs before initBuffers, so its updateBuffers call is a no-op on first init.
        // initBuffers then uploads the grid itself.
        restoreMesh();

        return initBuffers();
    }

    /**
     * Fills m_mesh with an evenly spaced grid from 0 to 1 on both axes and snapshots it as
     * m_meshOrigin. Both grid dimensions must be at least 2, or the spacing divides by zero.
     */
    void restoreMesh()
    {
        // Spacing for W vertices across 0..1. With W = 54, dw = 1/53, so the last column lands
        // exactly on 1.
        float dw = 1f / (m_meshSize.getWidth() - 1.0f);
        float dh = 1f / (m_meshSize.getHeight() - 1.0f);

        for (int y = 0; y != m_meshSize.getHeight(); ++y)
        {
            float h = dh * y;
            int stride = 2 * y * m_meshSize.getWidth();
            for (int x = 0; x != m_meshSize.getWidth(); ++x)
            {
                m_mesh[stride + x * 2] = x * dw;
                m_mesh[stride + x * 2 + 1] = h;
            }
        }
        updateBuffers();
        m_meshOrigin = m_mesh.clone();
    }

    /**
     * Pushes mesh vertices lying within radius of the segment start→end along that segment's
     * direction, with a smooth falloff. start and end arrive in the 0..1 grid space and are
     * rescaled to pixels in place, so the caller's vectors are modified. radius is scaled by a
     * quarter of the face diagonal, and strength multiplies the displacement.
     */
    public void forwardDeformMesh(float[] mesh, Vec2f start, Vec2f end, float radius, float strength, float faceWidth, float faceHeight)
    {
        final float w = screenSize.data[0];
        final float h = screenSize.data[1];
        Vec2f realFaceSize = new Vec2f(faceWidth, faceHeight);
        start.multiply(start, screenSize);
        end.multiply(end, screenSize);

        // Example: face 300x400 px gives a diagonal of 500, so a radius parameter of 0.4 becomes
        // 0.4*500/4 = 50 px.
        radius *= realFaceSize.length() / 4.0f;

        _MyLog.d("testm","radius=" + radius);
        
        // Bounding box of the segment grown by radius, used as a cheap reject before the distance
        // math. Example: start.y 5, end.y 100, radius 30 gives top = max(-25, -30) = -25 and
        // bottom = min(130, h+30).
        float boundTop    = Math.max(Math.min(start.data[1], end.data[1]) - radius, -radius);
        float boundBottom = Math.min(Math.max(start.data[1], end.data[1]) + radius, h + radius);
        float boundLeft   = Math.max(Math.min(start.data[0], end.data[0]) - radius, -radius);
        float boundRight  = Math.min(Math.max(start.data[0], end.data[0]) + radius, w + radius);

        // Displacement direction in grid units: pixel difference divided back by the screen size.
        // It is taken before start and end are sorted below, so it keeps the true direction.
        Vec2f dir = Vec2f.divide(Vec2f.sub(end, start), screenSize);
        // The true endpoints: the line and the endpoint distances are taken from them.
        Vec2f p0 = new Vec2f(start.data[0], start.data[1]);
        Vec2f p1 = new Vec2f(end.data[0], end.data[1]);

        // Each coordinate is sorted on its own so the projection test below can use an
        // axis-aligned range, the segment's bounding box.
        if (start.data[0] > end.data[0])
        {
            float t = start.data[0];
            start.data[0] = end.data[0];
            end.data[0] = t;
        }
        if (start.data[1] > end.data[1])
        {
            float t = start.data[1];
            start.data[1] = end.data[1];
            end.data[1] = t;
        }

        // Builds the line through p0 and p1. Example: p0 = (0,0) and p1 = (10,5) give slope A =
        // -5/-10 = 0.5, C = 0 and B = -1, i.e. 0.5x - y = 0, or y = 0.5x.
        float A = p0.data[1] - p1.data[1];
        float B = p0.data[0] - p1.data[0];
        float C = p0.data[0] * p1.data[1] - p0.data[1] * p1.data[0];
        if (CGEGlobal.isZero(B)) //vertical line
        {
            // A vertical segment is written as x - x0 = 0 to avoid dividing by a zero B.
            B = 0.0f;
            C = -p0.data[0];
            A = 1f;
        }
        else
        {
            // line through start and end as A*x - y + C = 0
            A = A / B;
            C = C / B;
            B = -1f;
        }

        // N normalizes the distance formula. With A = 0.5 and B = -1, N = sqrt(1.25), about 1.118.
        float nSquare = A * A + B * B;
        float N = (float)Math.sqrt(nSquare);

        Vec2f org = new Vec2f(0, 0);
        Vec2f pos = new Vec2f(0, 0);
        Vec2f foot = new Vec2f(0, 0);
        
        for (int y = 0; y < m_meshSize.getHeight(); ++y)
        {
            int stride = 2 * y * m_meshSize.getWidth();
            for (int x = 0; x < m_meshSize.getWidth(); ++x)
            {
                // Border vertices are never moved, so the image edges stay pinned to the output
                // frame.
                if (y == 0 || x == 0 || y == m_meshSize.getHeight() - 1 || x == m_meshSize.getWidth() - 1)
                    continue;
                int pp = stride + x * 2;
                pos.set(mesh[pp], mesh[pp + 1]);
                // org is the vertex position in pixels, the same space as the segment and radius.
                org.multiply(org, pos, screenSize);

                if (org.data[0] < boundLeft || org.data[0] > boundRight || org.data[1] < boundTop || org.data[1] > boundBottom)
                    continue;
                // Perpendicular distance to the infinite line. Example with y = 0.5x: the point
                // (10,0) gives |5 - 0|/1.118, about 4.47 px.
                float d = Math.abs(A * org.data[0] + B * org.data[1] + C) / N;
                if (d > radius) continue;
                
                // These calls write org minus each endpoint into pos, which is why pos is reloaded
                // from mesh before the vertex is moved.
                float dstart = Vec2f.sub(pos, org, p0).length();
                float dend = Vec2f.sub(pos, org, p1).length();

                // Foot of the perpendicular from org onto the line, from the standard projection
                // formula for Ax + By + C = 0.
                foot.set(
                        (B * B * org.data[0] - A * B * org.data[1] - A * C) / nSquare,
                        (A * A * org.data[1] - B * C - A * B * org.data[0]) / nSquare
                        );

                // A foot outside the sorted bounding box means the closest point on the segment is
                // an endpoint. In that case the distance becomes the nearer endpoint distance, and
                // the vertex is skipped if both endpoints are beyond radius.
                if (foot.data[0] < start.data[0] || foot.data[0] > end.data[0] || foot.data[1] < start.data[1] || foot.data[1] > end.data[1])
                {
                    if (dstart > radius && dend > radius) continue;
                    d = Math.min(dstart, dend);
                }

                // Smoothstep falloff: d = 0 gives weight 1, d = radius gives 0, and d = radius/2
                // gives lv = 0.5 and ld = 0.25*2 = 0.5.
                float lv = 1.0f - d / radius;
                float ld = lv * lv * (3.0f - 2.0f * lv);
                ld *= strength;
                pos.set(mesh[pp], mesh[pp + 1]);
                // The vertex moves by dir*ld in grid units, so a full-weight vertex travels the
                // whole segment length times strength.
                Vec2f.multiply(org, dir, ld);
                pos.add(org);
                mesh[pp] = pos.data[0];
                mesh[pp + 1] = pos.data[1];
            }
        }
        // Uploads m_mesh, not the mesh argument. When mesh is a separate array this upload does
        // not reflect the edit, and render2Texture uploads again after all warps.
        updateBuffers();
    }

    /**
     * Scales interior vertices around (x, y) in grid space, separately per axis, with smoothstep
     * falloff. horScale and verScale above 1 push vertices away from the point, magnifying it;
     * below 1 pull them in. radius is a fraction of a quarter of the bound diagonal.
     */
    public void bloatMeshWithPoint(float[] mesh, float x, float y, float radius, float horScale, float verScale, float boundWidth, float boundHeight)
    {
        // Example: horScale 1.2 gives horStrength 0.2. A vertex 10 px right of the center on a
        // 1000 px wide screen, at full weight, moves 0.01*0.2 = 0.002 in grid units, i.e. 2 px
        // outward.
        float horStrength = horScale - 1f;
        float verStrength = verScale - 1f;
        Vec2f pos = new Vec2f(x, y);
        Vec2f boundSize = new Vec2f(0, 0);
        boundSize.set(boundWidth, boundHeight);
        radius = boundSize.length() * radius / 4.0f;

        pos.multiply(pos, screenSize);

        Vec2f diff = new Vec2f(0, 0);
        Vec2f poss = new Vec2f(0, 0);
        for (int y2 = 0; y2 < m_meshSize.getHeight(); ++y2)
        {
            int stride = 2 * y2 * m_meshSize.getWidth();
            for (int x2 = 0; x2 < m_meshSize.getWidth(); ++x2)
            {
                if (y2 == 0 || x2 == 0 || y2 == m_meshSize.getHeight() - 1 || x2 == m_meshSize.getWidth() - 1)
                    continue;
                int pp = stride + x2 * 2;
                poss.set(mesh[pp], mesh[pp + 1]);
                poss.multiply(poss, screenSize);

                Vec2f.sub(diff, poss, pos);

                // A square test on |dx| and |dy| rejects most vertices before the square root in
                // length().
                if (Math.abs(diff.data[0]) > radius || Math.abs(diff.data[1]) > radius) continue;
                
                float d = diff.length();
                if (d > radius) continue;

                float lv = 1.0f - d / radius;
                float ld = lv * lv * (3f - 2f * lv);
                // poss becomes the vertex's offset from the center in grid units, which is then
                // scaled per axis by the weighted strengths and added to the vertex.
                Vec2f.divide(poss, diff, screenSize);

                diff.set(ld * horStrength, ld * verStrength);
                Vec2f.multiply(poss, poss, diff);
                diff.set(mesh[pp], mesh[pp + 1]);
                diff.add(poss);
                mesh[pp] = diff.data[0];
                mesh[pp + 1] = diff.data[1];
            }
        }
        updateBuffers();
    }

    /**
     * Pulls m_mesh vertices toward (x, y) when scale is below 1, and pushes them away when it is
     * above 1. It differs from the other warps: radius is used directly in pixels, border vertices
     * are included, and it always edits m_mesh rather than a passed array.
     */
    public void wrinkleMeshWithPoint(float x, float y, float radius, float scale)
    {
        float sub = 1f - scale;
        Vec2f pos = new Vec2f(x, y);
        Vec2f size = new Vec2f(0, 0);
        size.set(screenSize);
        pos.multiply(pos, screenSize);

        Vec2f diff = new Vec2f(0, 0);
        Vec2f poss = new Vec2f(0, 0);
        for (int y2 = 0; y2 < m_meshSize.getHeight(); ++y2)
        {
            int stride = 2 * y2 * m_meshSize.getWidth();
            for (int x2 = 0; x2 < m_meshSize.getWidth(); ++x2)
            {
                int pp = stride + x2 * 2;
                poss.set(m_mesh[pp], m_mesh[pp + 1]);
                poss.multiply(poss, size);

                // diff points from the vertex to the center, so a positive 1 - scale moves the
                // vertex inward. Example: scale 0.8 at full weight moves the vertex 20% of the way
                // to the center.
                Vec2f.sub(diff, pos, poss);
                float d = diff.length();
                if (d > radius) continue;
                float lv = 1.0f - d / radius;
                float ld = lv * lv * (3f - 2f * lv);
                Vec2f.divide(poss, diff, size);

                Vec2f.multiply(poss, poss, ld * sub);
                diff.set(m_mesh[pp], m_mesh[pp + 1]);
                diff.add(poss);
                m_mesh[pp] = diff.data[0];
                m_mesh[pp + 1] = diff.data[1];
            }
        }
        updateBuffers();
    }

    /**
     * Applies every feature warp to mesh for each detected face. With no landmark result yet, mesh
     * is left as the caller's identity copy.
     */
    void deform(CGEDeformParam params, float mesh[])
    {
        if(this.faceMeshResult == null)
        	return;
        
		int numFaces = this.faceMeshResult.multiFaceLandmarks().size();

        for(int j = 0; j < numFaces; j++)
        {
            float faceHeight,faceWidth;
            NormalizedLandmark point1 = this.faceMeshResult.multiFaceLandmarks().get(j).getLandmarkList().get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(0).start());
            // Face height is the vertical gap between two face-oval landmarks, scaled by the
            // shorter screen side. Width below uses two oval landmarks taken symmetrically from
            // both ends of the oval list.
            NormalizedLandmark point2 = this.faceMeshResult.multiFaceLandmarks().get(j).getLandmarkList().get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(18).start());
            faceHeight = Math.abs(point1.getY() - point2.getY()) * Math.min(screenSize.data[0], screenSize.data[1]);
            point1 = this.faceMeshResult.multiFaceLandmarks().get(j).getLandmarkList().get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(8).start());
            point2 = this.faceMeshResult.multiFaceLandmarks().get(j).getLandmarkList().get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(FaceMeshConnections.FACEMESH_FACE_OVAL.size()-8).start());
            faceWidth = Math.abs(point1.getX() - point2.getX()) * Math.min(screenSize.data[0], screenSize.data[1]);
            // Warps are applied in sequence on the same mesh, so later features see vertices
            // already moved by earlier ones, and faces later in the list see those of earlier
            // faces.
            deformLeftEye(params, mesh, this.faceMeshResult.multiFaceLandmarks().get(j).getLandmarkList(), faceWidth, faceHeight);
            deformRightEye(params, mesh, this.faceMeshResult.multiFaceLandmarks().get(j).getLandmarkList(), faceWidth, faceHeight);
            deformNose(params, mesh, this.faceMeshResult.multiFaceLandmarks().get(j).getLandmarkList(), faceWidth, faceHeight);
            deformLips(params, mesh, this.faceMeshResult.multiFaceLandmarks().get(j).getLandmarkList(), faceWidth, faceHeight);
            deformFace(params, mesh, this.faceMeshResult.multiFaceLandmarks().get(j).getLandmarkList(), faceWidth, faceHeight);
        }
    }

    /**
     * Linear blend of each element from meshOld toward mesh, written back into mesh. Example: old
     * 0.4, new 0.6 and percent 0.25 give 0.4 + 0.25*0.2 = 0.45.
     */
    void calculateByPercent(float mesh[], float meshOld[], float percent)
    {
        int pc = meshOld.length;
        for(int i = 0; i < pc; i++)
        {
            mesh[i] = meshOld[i] + percent * (mesh[i] - meshOld[i]);
        }
    }

    @Override
    synchronized public void render2Texture(CGEImageHandlerInterface handler, int srcTexture, int vertexBufferID)
    {
        // Without created buffers or a mesh, nothing is drawn and the handler's buffers are only
        // swapped.
        if (m_meshVBO[0] == 0 || m_mesh == null || m_mesh.length == 0)
        {
            handler.swapBufferFBO();
            return;
        }
       
        handler.setAsTarget();
        m_program.bind();
        
        if(this.smoothing)
        {
            long curTime = System.currentTimeMillis();
            // The transition ends once 500 ms have passed, or if the clock went backwards.
            // Example: 125 ms elapsed gives smoothingPercent 0.125/0.5 = 0.25.
            if((curTime - smoothStartTime) > smoothInterval || curTime < smoothStartTime)
            {
                this.smoothing = false;
            }
            else
            {
                this.smoothingPercent = (float)(curTime - smoothStartTime)/(float)smoothInterval;
            }
        }

        if(this.smoothing)
        {
            // During a transition both the old-parameter and new-parameter meshes are built from
            // the identity grid every frame, then blended, so the result depends only on elapsed
            // time and not on earlier frames.
            this.m_meshOld = m_meshOrigin.clone();
            deform(oldDeformParam,m_meshOld);
            m_mesh = m_meshOrigin.clone();
            deform(deformParam,m_mesh);
            calculateByPercent(m_mesh,m_meshOld,this.smoothingPercent);
        }
        else
        {
            m_mesh = m_meshOrigin.clone();
            deform(deformParam,m_mesh);
        }

        // One upload after all warps, so the drawn mesh matches m_mesh for this frame.
        updateBuffers();
        glActiveTexture(GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTexture);
        if (m_uniformParam != null)
            m_uniformParam.assignUniforms(handler, m_program.programID());

        // 顶点坐标
        glBindBuffer(GL_ARRAY_BUFFER, m_meshVBO[0]);
        glEnableVertexAttribArray(0);
        glVertexAttribPointer(0, 2, GL_FLOAT, false, 0, 0);
        // 纹理坐标
        glBindBuffer(GL_ARRAY_BUFFER, m_textureVBO[0]);
        glEnableVertexAttribArray(1);
        glVertexAttribPointer(1, 2, GL_FLOAT, false, 0, 0);
        // 顶点索引
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, m_meshIndexVBO[0]);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // The target is cleared to transparent black before drawing.
        GLES20.glClear(GL_COLOR_BUFFER_BIT);

        // Index count is three per triangle. With a 54x96 grid that is 3*2*53*95 = 30210 indices.
        glDrawElements(GL_TRIANGLES, 3 * m_meshIndexSize, GL_UNSIGNED_SHORT, 0);
        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
        
        if (m_bShowMesh)
        {
            m_programMesh.bind();
            glEnable(GL_BLEND);
            glLineWidth(1.0f);
            glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, m_meshLineVBO[0]);
            glDrawElements(GL_LINES, 4 * m_meshIndexSize, GL_UNSIGNED_SHORT, 0);
        }
    }
    /**
     * Sets the flag render2Texture checks after the main draw to run the m_programMesh pass.
     */
    public void showMesh(boolean show)
    {
        m_bShowMesh = show;
    }

    /**
     * Creates or recreates the position, texture-coordinate and index buffers. Deleting first
     * keeps repeated initWithMesh calls from leaking names.
     */
    boolean initBuffers()
    {
        glDeleteBuffers(1, m_meshVBO, 0);
        glGenBuffers(1, m_meshVBO, 0);
        glBindBuffer(GL_ARRAY_BUFFER, m_meshVBO[0]);
        Buffer meshBuffer = EglUtil.toFloatBuffer(m_mesh);
        // Positions use GL_STREAM_DRAW because updateBuffers rewrites them every frame.
        glBufferData(GL_ARRAY_BUFFER, Float.BYTES * meshBuffer.capacity(), meshBuffer, GL_STREAM_DRAW);

        //加载纹理坐标到VBO
        glDeleteBuffers(1, m_textureVBO, 0);
        glGenBuffers(1, m_textureVBO, 0);
        glBindBuffer(GL_ARRAY_BUFFER, m_textureVBO[0]);
        // The texture buffer receives the same identity grid once, as GL_STATIC_DRAW, and is never
        // updated afterwards.
        glBufferData(GL_ARRAY_BUFFER, Float.BYTES * meshBuffer.capacity(), meshBuffer, GL_STATIC_DRAW);

        // 构建顶点索引

        m_meshIndexSize = 2 * (m_meshSize.getWidth() - 1) * (m_meshSize.getHeight() - 1);

        short[] indexArray = new short[3 * m_meshIndexSize];
        //还有一组为线框所用的索引
        short[] linedIndexArray = new short[4 * m_meshIndexSize];


        int triangleStart = 0;

        for (int i = 0; i < m_meshSize.getHeight() - 1; ++i)
        {
            int rowStart = m_meshSize.getWidth() * i;
            int nextRowStart = m_meshSize.getWidth() * (i + 1);
            for (int j = 0; j < m_meshSize.getWidth() - 1; ++j)
            {
                // Two triangles per cell, sharing the diagonal from the top-right vertex to the
                // bottom-left one. Example with W = 54, first cell: (0, 1, 54) and (54, 1, 55).
                indexArray[triangleStart] = (short)(rowStart + j);
                indexArray[triangleStart + 1] = (short)(rowStart + j + 1);
                indexArray[triangleStart + 2] = (short)(nextRowStart + j);
                indexArray[triangleStart + 3] = (short)(nextRowStart + j);
                indexArray[triangleStart + 4] = (short)(rowStart + j + 1);
                indexArray[triangleStart + 5] = (short)(nextRowStart + j + 1);
                triangleStart += 6;
            }
        }

        glDeleteBuffers(1, m_meshIndexVBO, 0);
        glGenBuffers(1, m_meshIndexVBO, 0);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, m_meshIndexVBO[0]);
        Buffer indexBuffer = EglUtil.toShortBuffer(indexArray);
        glBufferData(GL_ELEMENT_ARRAY_BUFFER, Short.BYTES * indexBuffer.capacity(), indexBuffer, GL_STATIC_DRAW);

        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);

        return true;
    }

    /**
     * Re-uploads the whole of m_mesh to the position buffer. It returns false and does nothing
     * until initBuffers has created that buffer.
     */
    boolean updateBuffers()
    {
        if (m_meshVBO[0] != 0)
        {
            glBindBuffer(GL_ARRAY_BUFFER, m_meshVBO[0]);
            Buffer meshBuffer = EglUtil.toFloatBuffer(m_mesh);
            glBufferData(GL_ARRAY_BUFFER, Float.BYTES * meshBuffer.capacity(), meshBuffer, GL_STREAM_DRAW);
            glBindBuffer(GL_ARRAY_BUFFER, 0);
            return true;
        }
        return false;
    }

    public void setFaceMeshResult(FaceMeshResult faceMeshResult, float [] matrix)
    {
        this.faceMeshResult = faceMeshResult;
        // scaleM = scale(0.5) * translate(1, 1), so after matrix a point p maps to (p + 1)/2.
        // Example: -1 → 0, 0 → 0.5, 1 → 1, which is the grid's 0..1 range.
        Matrix.setIdentityM(scaleM, 0);
        Matrix.scaleM(scaleM, 0, 0.5f, 0.5f, 1.0f);
        Matrix.translateM(scaleM, 0, 1f, 1f, 0.0f);
        Matrix.multiplyMM(projectionMatrix, 0, scaleM, 0, matrix, 0);
    }

    /**
     * The eye center is the midpoint of two landmarks chosen from the eye connection list, taken
     * four connections in from each end.
     */
    private void deformLeftEye(CGEDeformParam params, float mesh[], List<NormalizedLandmark> normalizedLandmarkList,float faceWidth, float faceHeight)
    {
        int connectionCount = FaceMeshConnections.FACEMESH_LEFT_EYE.size();

        NormalizedLandmark point1 = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_LEFT_EYE.get(4).start());
        NormalizedLandmark point2 = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_LEFT_EYE.get(connectionCount-5).start());

        centerPoint[0] = (point1.getX()+point2.getX())/2.0f;
        centerPoint[1] = (point1.getY()+point2.getY())/2.0f;

        deformPoint(mesh, centerPoint[0],centerPoint[1],params.leftEyeTranslateX,params.leftEyeTranslateY,params.leftEyeTranslateRadius,
                params.leftEyeScaleX,params.leftEyeScaleY,params.leftEyeScaleRadius,faceWidth,faceHeight);
    }

    private void deformRightEye(CGEDeformParam params, float mesh[], List<NormalizedLandmark> normalizedLandmarkList, float faceWidth, float faceHeight)
    {
        int connectionCount = FaceMeshConnections.FACEMESH_RIGHT_EYE.size();

        NormalizedLandmark point1 = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_RIGHT_EYE.get(4).start());
        NormalizedLandmark point2 = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_RIGHT_EYE.get(connectionCount-5).start());

        centerPoint[0] = (point1.getX()+point2.getX())/2.0f;
        centerPoint[1] = (point1.getY()+point2.getY())/2.0f;

        deformPoint(mesh, centerPoint[0],centerPoint[1],params.rightEyeTranslateX,params.rightEyeTranslateY,params.rightEyeTranslateRadius,
                params.rightEyeScaleX,params.rightEyeScaleY,params.rightEyeScaleRadius,faceWidth,faceHeight);
    }

    /**
     * Sets centerPoint to the middle of the bounding box of every landmark touched by the
     * connections. It returns false for a degenerate box, which also happens for an empty list
     * because the bounds start at 1 and -1.
     */
    private boolean getCenterPoint(ImmutableList<Connection> pointConn, List<NormalizedLandmark> normalizedLandmarkList)
    {
        float leftMostX = 1f,rightMostX = -1f;
        float topMostY = 1f,bottomMostY = -1f;
        NormalizedLandmark point1,point2;
        Iterator<Connection>lit;
        lit=pointConn.iterator();

        while(lit.hasNext())
        {
            Connection connection = lit.next();
            point1 = normalizedLandmarkList.get(connection.start());
            point2 = normalizedLandmarkList.get(connection.end());
            if(point1.getX() < leftMostX){
              leftMostX = point1.getX();
            }
            if(point1.getY() < topMostY)
                topMostY = point1.getY();
            if(point1.getX() > rightMostX)
                rightMostX = point1.getX();
            if(point1.getY() > bottomMostY)
                bottomMostY = point1.getY();
            if(point2.getX() < leftMostX)
                leftMostX = point2.getX();
            if(point2.getY() < topMostY)
                topMostY = point2.getY();
            if(point2.getX() > rightMostX)
                rightMostX = point2.getX();
            if(point2.getY() > bottomMostY)
                bottomMostY = point2.getY();
        }

        if (leftMostX >= rightMostX || topMostY >= bottomMostY) {
            return false;
        } else {
            this.centerPoint[0] = 0.5f * (leftMostX + rightMostX);
            this.centerPoint[1] = 0.5f * (topMostY + bottomMostY);
            return true;
        }
    }
    
    /**
     * Moves the mesh around one landmark with no scaling. Example: speeds (10, 0), face width 300
     * and shorter side 1000 give strength 10*0.6 = 6. The x speed becomes 10*300/1000 = 3, then
     * 0.3 after ×0.1, so the segment runs from x - 0.15 to x + 0.15 around the projected landmark.
     */
    private void translatePoint(float mesh[], float x, float y, float sideWaysSpeed, float verticalSpeed, float influenceRadius, float faceWidth, float faceHeight)
    {
        float projected[] = new float[4];
        float point[] = {x,y,0,1.0f};
        // The landmark passes through projectionMatrix to reach the grid's 0..1 space.
        Matrix.multiplyMV(projected, 0, this.projectionMatrix, 0, point, 0);

        Vec2f movingStart = new Vec2f(projected[0], projected[1]);
        Vec2f velocity = new Vec2f(sideWaysSpeed, verticalSpeed);

        sideWaysSpeed = sideWaysSpeed * faceWidth / Math.min(screenSize.data[0],screenSize.data[1]);   //将以像素为单位的偏移量转换到以人脸宽度为单位
        verticalSpeed = verticalSpeed * faceHeight / Math.min(screenSize.data[0],screenSize.data[1]);
        // Strength uses the raw speed before it is rescaled by face size.
        float strength = velocity.length() * 0.2f * 3;

        velocity.set(sideWaysSpeed,verticalSpeed);

        Vec2f.multiply(velocity, velocity, 0.1f);

        // The segment is shifted back by half its length so it is centered on the landmark.
        Vec2f.sub(movingStart, movingStart, Vec2f.divide(velocity, 2.0f));

        Vec2f movingEnd = new Vec2f(0, 0);
        movingEnd.set(movingStart);
        movingEnd.add(velocity);

        forwardDeformMesh(mesh, movingStart, movingEnd, influenceRadius, strength, faceWidth, faceHeight);
    }

    /**
     * Bloats around the landmark first and then translates the result. The bloat takes horScale,
     * verScale and scaleRadius; the translation takes the two speeds and influenceRadius.
     */
    private void deformPoint(float mesh[], float x, float y, float sideWaysSpeed, float verticalSpeed, float influenceRadius, float horScale, float verScale, float scaleRadius, float faceWidth, float faceHeight)
    {
        // The same projection and segment construction as translatePoint. The bloat comes first,
        // so the translation moves vertices that were already scaled.
        float projected[] = new float[4];
        float point[] = {x,y,0,1.0f};
        Matrix.multiplyMV(projected, 0, this.projectionMatrix, 0, point, 0);

        bloatMeshWithPoint(mesh, projected[0], projected[1], scaleRadius, horScale, verScale, faceWidth, faceHeight);

        Vec2f movingStart = new Vec2f(projected[0], projected[1]);
        Vec2f velocity = new Vec2f(sideWaysSpeed, verticalSpeed);

        float strength = velocity.length() * 0.2f * 3;

        velocity.data[0] = sideWaysSpeed * faceWidth / Math.min(screenSize.data[0],screenSize.data[1]);   //将以像素为单位的偏移量转换到以人脸宽度为单位
        velocity.data[1] = verticalSpeed * faceHeight / Math.min(screenSize.data[0],screenSize.data[1]);

        Vec2f.multiply(velocity, velocity, 0.1f);

        Vec2f.sub(movingStart, movingStart, Vec2f.divide(velocity, 2.0f));

        Vec2f movingEnd = new Vec2f(0, 0);
        movingEnd.set(movingStart);
        movingEnd.add(velocity);

        forwardDeformMesh(mesh, movingStart, movingEnd, influenceRadius, strength, faceWidth, faceHeight);
    }

    private void deformLips(CGEDeformParam params, float mesh[], List<NormalizedLandmark> normalizedLandmarkList ,float faceWidth, float faceHeight)
    {
        int connectionCount = FaceMeshConnections.FACEMESH_OUTER_LIPS.size();

        NormalizedLandmark point1 = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_OUTER_LIPS.get(5).start());
        NormalizedLandmark point2 = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_OUTER_LIPS.get(connectionCount-5).start());

        centerPoint[0] = (point1.getX()+point2.getX())/2.0f;
        centerPoint[1] = (point1.getY()+point2.getY())/2.0f;

        deformPoint(mesh, centerPoint[0],centerPoint[1],params.lipsTranslateX,params.lipsTranslateY,params.lipsTranslateRadius,
                params.lipsScaleX,params.lipsScaleY,params.lipsScaleRadius,faceWidth,faceHeight);
    }

    private void deformNose(CGEDeformParam params, float mesh[], List<NormalizedLandmark> normalizedLandmarkList,float faceWidth, float faceHeight)
    {
        // The nose uses the single landmark at index 1 instead of a midpoint.
        centerPoint[0] = normalizedLandmarkList.get(1).getX();
        centerPoint[1] = normalizedLandmarkList.get(1).getY();
        deformPoint(mesh, centerPoint[0],centerPoint[1],params.noseTranslateX,params.noseTranslateY,params.noseTranslateRadius,
                params.noseScaleX,params.noseScaleY,params.noseScaleRadius,faceWidth,faceHeight);
    }

    private void deformFace(CGEDeformParam params, float mesh[], List<NormalizedLandmark> normalizedLandmarkList ,float faceWidth, float faceHeight)
    {
        int connectionCount = FaceMeshConnections.FACEMESH_FACE_OVAL.size();
        float jawPositionX,jawPositionY,leftPositionX,leftPositionY,rightPositionX,rightPositionY;
        float leftForeheadPositionX,leftForeheadPositionY,rightForeheadPositionX,rightForeheadPositionY,headPositionX,headPositionY;
        // Jaw, cheek and forehead points are taken from face-oval connections at fixed offsets
        // from the middle and both ends of the list. The head top is landmark 10.
        jawPositionX = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(connectionCount/2).start()).getX();
        jawPositionY = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(connectionCount/2).start()).getY();
        leftPositionX = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(11).start()).getX();
        leftPositionY = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(11).start()).getY();
        rightPositionX = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(connectionCount-11).start()).getX();
        rightPositionY = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(connectionCount-11).start()).getY();
        leftForeheadPositionX = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(3).start()).getX();
        leftForeheadPositionY = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(3).start()).getY();
        rightForeheadPositionX = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(connectionCount-3).start()).getX();
        rightForeheadPositionY = normalizedLandmarkList.get(FaceMeshConnections.FACEMESH_FACE_OVAL.get(connectionCount-3).start()).getY();
        headPositionX = normalizedLandmarkList.get(10).getX();
        headPositionY = normalizedLandmarkList.get(10).getY();
        // Each region is translated only if at least one speed and the radius reach 0.01 in
        // magnitude. Face-outline regions are only translated, never scaled.
        if((!isZero(params.jawTranslateX) || !isZero(params.jawTranslateY)) && !isZero(params.jawTranslateRadius))
        {
            translatePoint(mesh,jawPositionX,jawPositionY,params.jawTranslateX,params.jawTranslateY,params.jawTranslateRadius,faceWidth,faceHeight);
        }
        if((!isZero(params.leftCheekTranslateX) || !isZero(params.leftCheekTranslateY)) && !isZero(params.leftCheekTranslateRadius))
        {
            translatePoint(mesh,leftPositionX,leftPositionY,params.leftCheekTranslateX,params.leftCheekTranslateY,params.leftCheekTranslateRadius,faceWidth,faceHeight);
        }
        if((!isZero(params.rightCheekTranslateX) || !isZero(params.rightCheekTranslateY)) && !isZero(params.rightCheekTranslateRadius))
        {
            translatePoint(mesh,rightPositionX,rightPositionY,params.rightCheekTranslateX,params.rightCheekTranslateY,params.rightCheekTranslateRadius,faceWidth,faceHeight);
        }
        if((!isZero(params.leftForeheadTranslateX) || !isZero(params.leftForeheadTranslateY)) && !isZero(params.leftForeheadTranslateRadius))
        {
            translatePoint(mesh,leftForeheadPositionX,leftForeheadPositionY,params.leftForeheadTranslateX,params.leftForeheadTranslateY,params.leftForeheadTranslateRadius,faceWidth,faceHeight);
        }
        if((!isZero(params.rightForeheadTranslateX) || !isZero(params.rightForeheadTranslateY)) && !isZero(params.rightForeheadTranslateRadius))
        {
            translatePoint(mesh,rightForeheadPositionX,rightForeheadPositionY,params.rightForeheadTranslateX,params.rightForeheadTranslateY,params.rightForeheadTranslateRadius,faceWidth,faceHeight);
        }
        if((!isZero(params.headTopTranslateX) || !isZero(params.headTopTranslateY)) && !isZero(params.headTopTranslateRadius))
        {
            translatePoint(mesh,headPositionX,headPositionY,params.headTopTranslateX,params.headTopTranslateY,params.headTopTranslateRadius,faceWidth,faceHeight);
        }
    }

    /**
     * Example: 0.005 counts as zero, while 0.01 does not.
     */
    private boolean isZero(float value)
    {
        if(Math.abs(value)<0.01f)
            return true;
        else
            return false;
    }

    public void printPreset()
    {
        //do nothing
    }
}
