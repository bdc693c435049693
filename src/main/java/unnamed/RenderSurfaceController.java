package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface over a Surface, drawn with the context of a TimeProfiler. releaseSurface
 * tells whether the owner releases the Surface too.
 */
public final class RenderSurfaceController {
    private final TimeProfiler egl;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public Surface surface;
    public boolean releaseSurface;

    public RenderSurfaceController(TimeProfiler egl, Surface surface, boolean releaseSurface) {
        this.egl = egl;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        if (egl.config != null) {
            eglSurface = EGL14.eglCreateWindowSurface(egl.display, egl.config, surface, new int[]{EGL14.EGL_NONE}, 0);
        }
    }

    public void makeCurrent() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(egl.display, eglSurface, eglSurface, egl.context);
        }
    }

    public void swapBuffers() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglSwapBuffers(egl.display, eglSurface);
        }
    }

    public void releaseEglSurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(egl.display, eglSurface);
        }
        eglSurface = EGL14.EGL_NO_SURFACE;
    }
}
