/* Stand-in for the device's EGL driver binding (android's com.google.android.gles_jni.EGLImpl,
 * whose native half the Robolectric host lacks): a device with no display, on which every EGL
 * call fails. It sits before android-all on the classpath, so javax.microedition.khronos.egl
 * (EGLContext.getEGL(), EGL10.EGL_NO_CONTEXT) can load; GL views never get a surface here. */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Unlike the device binding, which forwards each call to the native driver, nothing here reaches a
 * driver: boolean calls give false except eglReleaseThread (true), create and get-current calls
 * give the EGL_NO_* handles, config searches report 0 configs in n[0], eglQueryString gives null
 * and eglGetError always gives EGL_NOT_INITIALIZED.
 */
public class EGLImpl implements EGL10, EGL11 {
    public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int s, int[] n) { if (n != null && n.length > 0) n[0] = 0; return false; }
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return EGL10.EGL_NO_CONTEXT; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return EGL10.EGL_NO_SURFACE; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return EGL10.EGL_NO_SURFACE; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return EGL10.EGL_NO_SURFACE; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] v) { return false; }
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int s, int[] n) { if (n != null && n.length > 0) n[0] = 0; return false; }
    public EGLContext eglGetCurrentContext() { return EGL10.EGL_NO_CONTEXT; }
    public EGLDisplay eglGetCurrentDisplay() { return EGL10.EGL_NO_DISPLAY; }
    public EGLSurface eglGetCurrentSurface(int r) { return EGL10.EGL_NO_SURFACE; }
    public EGLDisplay eglGetDisplay(Object n) { return EGL10.EGL_NO_DISPLAY; }
    public int eglGetError() { return EGL10.EGL_NOT_INITIALIZED; }
    public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface a, EGLSurface b, EGLContext c) { return false; }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
    public String eglQueryString(EGLDisplay d, int n) { return null; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
    public boolean eglTerminate(EGLDisplay d) { return false; }
    public boolean eglWaitGL() { return false; }
    public boolean eglWaitNative(int e, Object b) { return false; }
}
