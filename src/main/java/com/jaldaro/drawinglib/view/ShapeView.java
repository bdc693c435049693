/*
 * Custom view that draws an SVG shape fetched from DataPool, fitted to the view's height and
 * centred across its width, inside an opacity layer and a colour-filter layer. The setters for
 * URL, size, edge and opacity clear dirty and invalidate, so the next onDraw reloads the SVG,
 * recomputes the transform and starts any effect. Colour changes only swap the paint's filter.
 * Position, rotation and scale for PropertyProvider are kept on the view's own properties.
 */
package com.jaldaro.drawinglib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.drawinglib.effects.PropertyProvider;
import com.caverock.androidsvg.SVG;

import unnamed.AnimationEffect;
import unnamed.AppUtils2;
import unnamed.DataPool;
import unnamed.DrawUtils;

public class ShapeView extends View implements PropertyProvider {

	/**
	 * -2 is passed to getSvg as the size until setShapeSize is called.
	 */
	private int shapeWidth = -2;
	private int shapeHeight = -2;
	private String shapeUrl;
	/**
	 * Used as the layer alpha, 0 to 255; at its default of 0 the shape draws invisibly until
	 * setOpacity is called.
	 */
	private int opacity;
	private Paint paint = new Paint();
	private int edgeSize;
	public AnimationEffect effect;
	private int colorIndex;
	private float scale;
	private float offsetX;
	private SVG svg;
	public boolean dirty;

	public ShapeView(final Context context) {
		this(context, null);
	}

	public ShapeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Stops the effect and clears the tint; the SVG itself is kept.
	 */
	public final void releaseEffect() {
		if (effect != null) {
			effect.stop();
			effect = null;
		}
		if (paint != null) {
			paint.setColorFilter(null);
		}
	}

	public final void setShapeSize(final int w2, final int h2) {
		shapeWidth = w2;
		shapeHeight = h2;
		dirty = false;
		invalidate();
	}

	@Override
	public float getAngle() {
		return getRotation();
	}

	@Override
	public int getColorIndex() {
		return colorIndex;
	}

	@Override
	public float getScale() {
		return getScaleX();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Setters reset dirty to false so the next draw reloads the SVG and recomputes the
		// transform.
		if (!dirty) {
		    dirty = true;
		    svg = DataPool.getInstance().getSvg(shapeUrl, shapeWidth, shapeHeight, edgeSize, AppUtils2.thumbWidth);
		    final int canvasWidth = getWidth();
		    final int canvasHeight = getHeight();
		    // Example: a 300x200 view with thumbWidth 100 gives scale 2 and offsetX 50, centring a
		    // region as wide as the view is tall.
		    scale = (float) canvasHeight / AppUtils2.thumbWidth;
		    offsetX = (canvasWidth - canvasHeight) / 2.0F;
		    if (effect != null) {
			    effect.start();
		    }
		}
		// 4 = HAS_ALPHA_LAYER_SAVE_FLAG
		canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), opacity, 4);
		canvas.translate(offsetX, 0);
		canvas.scale(scale, scale);
		if (svg != null) {
			// the paint's colour filter applies to the whole shape through a layer
			canvas.saveLayer(null, paint);
			svg.renderToCanvas(canvas);
			canvas.restore();
		}
		// Pops the outer alpha layer together with the translate and scale.
		canvas.restore();
	}

	@Override
	public void reset() {
	}

	@Override
	public void restore(float x, float y, float scale, float angle, float alpha) {
		setX(x);
		setY(y);
		setScaleX(scale);
		setScaleY(scale);
		setRotation(angle);
		setAlpha(alpha);
	}

	@Override
	public void setAngle(float angle) {
		super.setRotation(angle);
	}

	@Override
	public void setColorIndex(int index) {
		colorIndex = index;
		final PorterDuffColorFilter filter;
		// Example: index 13 uses palette entry 3 with SRC_IN, which replaces the shape's colours,
		// while index 3 uses the same entry with MULTIPLY, which tints them. The full index is
		// stored for getColorIndex.
		index = index % 10;
		final int color = DrawUtils.colorPalette[index];
		if (colorIndex >= 10) {
			filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
		} else {
			filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
		}
		// paint exists from construction and keeps this filter through each rebuild in onDraw.
		paint.setColorFilter(filter);
		this.invalidate();
	}

	public void setEdgeSize(final int size) {
		edgeSize = size;
		dirty = false;
		invalidate();
	}

	public void setOpacity(final int value) {
		opacity = value;
		dirty = false;
		invalidate();
	}

	@Override
	public void setScale(float scale) {
		super.setScaleX(scale);
		super.setScaleY(scale);
	}

	public void setShapeUrl(final String value) {
		shapeUrl = value;
		dirty = false;
		invalidate();
	}
}
