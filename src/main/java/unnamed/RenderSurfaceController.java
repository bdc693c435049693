/*
 * Wraps one EGL window surface made on an Android Surface. It draws with the display, config and
 * context held by a TimeProfiler. The surface is created in the constructor, and releaseEglSurface
 * frees only the EGL side.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface on a Surface, drawn with the context of a TimeProfiler. The Surface itself
 * is released by its owner when releaseSurface is set.
 */
final class RenderSurfaceController {
    Surface surface;
    boolean releaseSurface;
    private TimeProfiler egl;
    private EGLSurface eglSurface;

    RenderSurfaceController(TimeProfiler egl, Surface surface, boolean releaseSurface) {
        this.egl = egl;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        // An attribute list of just EGL_NONE asks for no extra attributes.
        eglSurface = EGL14.eglCreateWindowSurface(egl.display, egl.config, surface, new int[]{EGL14.EGL_NONE}, 0);
    }

    void makeCurrent() {
        // The same surface is bound for drawing and reading.
        EGL14.eglMakeCurrent(egl.display, eglSurface, eglSurface, egl.context);
    }

    void swapBuffers() {
        EGL14.eglSwapBuffers(egl.display, eglSurface);
    }

    void releaseEglSurface() {
        EGL14.eglDestroySurface(egl.display, eglSurface);
        // The handle is reset after destroying, so the object no longer keeps a destroyed surface.
        eglSurface = EGL14.EGL_NO_SURFACE;
    }
}
