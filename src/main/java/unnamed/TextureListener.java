/*
 * Passes TextureView surface texture events to the panel's handler and keeps its surfaceReady flag
 * current.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Forwards the surface texture events of a {@link TextureViewPanel} to its handler.
 * @see TextureView
 *
 */
final class TextureListener implements TextureView.SurfaceTextureListener
{
	private TextureViewPanel panel;
	
	TextureListener(TextureViewPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture _t, int _w, int _h) {
		// On first availability the flag is set, then the handler receives the texture and then
		// its size, in that order.
		panel.surfaceReady=true;
		panel.handler.onPanelData(_t);
		panel.handler.onPanelEvent(_w, _h, _t);
	}
	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture _t) {
		AppUtils2.logDebug("surface destroyed"+">>>>>>>>>>>>>>>>>>>>>>>>>>"+_t);
		panel.surfaceReady=false;
		panel.handler.onPanelClose();
		// Returning true lets the TextureView release the SurfaceTexture itself once this callback
		// returns.
		return true;
	}
	@Override public final void onSurfaceTextureSizeChanged(SurfaceTexture _t,	int _w, int _h) {
		// A resize marks the panel ready again and reports the new size.
		panel.surfaceReady=true;
		panel.handler.onPanelEvent(_w, _h, _t);
	}
	/**
	 * Per-frame updates are ignored.
	 */
	@Override public final void onSurfaceTextureUpdated(SurfaceTexture arg0) {}
}
