/*
 * Passes SurfaceHolder lifecycle events to the panel's handler and keeps the panel's surfaceReady
 * flag in step with them.
 */
package unnamed;

import android.view.SurfaceHolder;

/**
 * Forwards the surface events of a {@link SurfaceViewPanel} to its handler.
 */
final class PanelSurfaceCallback implements SurfaceHolder.Callback
{
	private SurfaceViewPanel panel;
	
	PanelSurfaceCallback(SurfaceViewPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void surfaceChanged(SurfaceHolder _holder, int _fmt, int _w, int _h) {
		// The flag is set before the handler is called, so the handler already sees the panel as
		// visible.
		panel.surfaceReady=true;
		panel.handler.onPanelEvent(_w, _h, _holder);
	}
	@Override
	public final void surfaceCreated(SurfaceHolder _h) {
		panel.handler.onPanelData(_h);
	}
	@Override
	public final void surfaceDestroyed(SurfaceHolder sh) {
		// Removed on destroy, so a later reset() on the panel registers a fresh callback.
		sh.removeCallback(this);
		panel.surfaceReady=false;
		panel.handler.onPanelClose();
	}

}
