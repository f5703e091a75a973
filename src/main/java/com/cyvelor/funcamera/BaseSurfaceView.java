/*
 * Abstract GL surface view fixing the calls a camera screen makes for one MediaPipe result type:
 * attaching a result renderer, pushing each result with an optional vertical flip, applying deform
 * parameters directly or smoothed, and choosing whether the input image is drawn. Frame
 * consumption, bitmap capture and a raw texture frame are optional hooks with defaults.
 */
package com.cyvelor.funcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.cyvelor.funcamera.cge.CGEDeformParam;
import com.google.mediapipe.framework.TextureFrame;
import com.google.mediapipe.solutioncore.ImageSolutionResult;
import com.google.mediapipe.solutioncore.ResultGlRenderer;

public abstract class BaseSurfaceView<T extends ImageSolutionResult> extends GLSurfaceView
{
    public BaseSurfaceView(Context context)
    {
        super(context);
    }

    public abstract void printPreset();

    public abstract void setSolutionResultRenderer(ResultGlRenderer<T> renderer);

    public abstract void setRenderData(T result);

    public abstract void setRenderData(T result, boolean flipY);

    //if SolutionGlSurfaceView don't consume the frame in TimestampedInput,
    // it should return false, otherwise return true
    public boolean frameConsumed()
    {
        // The default reports every frame as used.
        return true;
    }

    public abstract void setDeformParam(CGEDeformParam param);

    public abstract void setDeformParamSmooth(CGEDeformParam param);

    /**
     * Null unless a subclass provides capture.
     */
    public Bitmap getBitmap(){return null;}

    public abstract void setRenderInputImage(boolean renderInputImage);

    public void setRenderFrame(TextureFrame frame){}
}
