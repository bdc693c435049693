/*
 * A transparent SurfaceView panel placed above the window. It registers a PanelSurfaceCallback
 * that reports surface changes to a PanelHandler, and it forwards touches and a transform matrix
 * to that handler and to the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Panel drawn on a transparent SurfaceView placed on top of the window.
 */
public final class SurfaceViewPanel extends SurfaceView implements PanelView
{
	PanelHandler handler;
	
	/**
	 * Written by PanelSurfaceCallback: true from surfaceChanged until surfaceDestroyed.
	 */
	boolean surfaceReady;
	
	public SurfaceViewPanel(Context context) {
		// Every constructor in the chain ends up passing null attributes and style 0 to
		// SurfaceView.
		this(context, null);
	}
	
	private SurfaceViewPanel(Context context, AttributeSet attrs) {
		this(context, null, 0);
	}
	
	private SurfaceViewPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		// Puts the surface above the window, including the window's own views.
		setZOrderOnTop(true);
	}
	
	@Override
	public final void reset()
	{
		// Must be called for any surface events to arrive. Each call adds another callback to the
		// holder.
		SurfaceHolder h = getHolder();
		if(h==null)
			return;
		h.setFormat(PixelFormat.TRANSPARENT);
		h.addCallback(new PanelSurfaceCallback(this));
	}
	
	@Override
	public final boolean isVisible() {
		// Reports whether the surface is usable, not the view's visibility setting.
		return surfaceReady;
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// The handler must be set before touches arrive, since it is dereferenced here without a
		// check.
		return handler.onPanelTouch(event);
	}
	
	@Override public final void setMatrix(Matrix matrix)
	{
		// Only scale and translation are copied. Any skew or rotation in the matrix is dropped,
		// and scale is raised by 0.01, so 1.0 becomes 1.01.
		float _m[]=new float[9];
		matrix.getValues(_m);
		
		setScaleX(_m[Matrix.MSCALE_X]+0.01f);
		setScaleY(_m[Matrix.MSCALE_Y]+0.01f);
		setTranslationX(_m[Matrix.MTRANS_X]);
		setTranslationY(_m[Matrix.MTRANS_Y]);
		
	}
	@Override public final void setPanelHandler(PanelHandler handler) {
		this.handler = handler;
	}
}
