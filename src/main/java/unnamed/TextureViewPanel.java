/*
 * A non-opaque TextureView panel. reset() configures it and installs a TextureListener that
 * reports texture availability to a PanelHandler. It applies the scale and translation of a
 * matrix.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Panel drawn on a non-opaque TextureView.
 */
public final class TextureViewPanel extends TextureView implements PanelView 
{
	PanelHandler handler;
	private final String tag = "TextureViewpanel";
	
	/**
	 * Written by TextureListener: true once a texture is available or resized, false after it is
	 * destroyed.
	 */
	boolean surfaceReady;
	
	public TextureViewPanel(Context context) {
		this(context, null);
	}

	/**
	 * The chain always passes null attributes and style 0 to TextureView.
	 */
	private TextureViewPanel(Context context, AttributeSet attrs) {
		this(context, null, 0);
	}

	private TextureViewPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
	}
	
	@Override
	public final void reset()
	{
		// A pivot at the top-left corner makes view scaling grow from the origin, as matrix
		// scaling does, so the translation lines up.
		setPivotX(0);
		setPivotY(0);
		// Non-opaque, so content behind the panel shows through transparent pixels.
		setOpaque(false);
		// A TextureView keeps only one listener, so calling reset() again replaces it instead of
		// adding another.
		setSurfaceTextureListener(new TextureListener(this));
	}
	
	@Override
	public final boolean isVisible() {
		return surfaceReady;
	}
	
	@Override public final void setMatrix(Matrix matrix)
	{
		float _m[]=new float[9];
		matrix.getValues(_m);
		
		// As on the SurfaceView panel, skew and rotation are ignored and 0.01 is added to each
		// scale factor.
		setScaleX(_m[Matrix.MSCALE_X]+0.01f);
		setScaleY(_m[Matrix.MSCALE_Y]+0.01f);
		setTranslationX(_m[Matrix.MTRANS_X]);
		setTranslationY(_m[Matrix.MTRANS_Y]);
		
	}
	
	@Override 
	public final void setPanelHandler(PanelHandler handler) {
		this.handler = handler;
	}

	
}
