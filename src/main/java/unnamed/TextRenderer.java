/*
 * Draws a TextMaterial2's lines and turns resize gestures into text size changes. inflate, shrink
 * and horizontal scaleAxis change materialData.textSize, refusing to grow once it reaches 370 and
 * to shrink once it reaches 70. After each change they recompute bounds and move the material to
 * the new bounds' top-left corner. draw reads the material's paints, lines and shaders directly.
 */
package unnamed;

import android.graphics.Canvas;

final class TextRenderer extends MaterialRenderer {

	String text;
	/**
	 * Measured block width, used as the divisor when a horizontal scale amount is turned into a
	 * text size change.
	 */
	int textWidth;
	private TextMaterial2 material;

	public TextRenderer(TextMaterial2 material, int w, int h) {
		super(material);
		this.material = material;
		setSize(w, h);
		setBitmap(material.bitmap);
	}
	
	@Override
	public final MaterialRenderer copy() {
		// The copy starts from the current size and text and draws the same material.
		TextRenderer newRenderer = new TextRenderer(material, width, height);
		newRenderer.text = text;
		return newRenderer;
	}
	
	@Override
	public final void inflate(float factor) {
		if (material.materialData.textSize >= 370) return;
		// Growth adds only the whole part of factor; 2.7 adds 2.
		material.materialData.textSize += Math.floor(factor);
		this.resetBounds();
		// The position follows the recomputed top-left so that later moves start from the new
		// bounds.
		material.posX  = material.bounds.left;
		material.posY  = material.bounds.top;
	}
	
	@Override
	public final void shrink(float factor) {
		if (material.materialData.textSize <= 70) return;
		material.materialData.textSize -= Math.floor(factor);
		this.resetBounds();
		material.posX  = material.bounds.left;
		material.posY  = material.bounds.top;
	}
	
	@Override
	public final boolean scaleAxis(float amplitude, int axis) {
		boolean r = super.scaleAxis(amplitude, axis);
		if (r) {
			if (axis == 0) {
				// Horizontal scaling past the size limit in its direction reports false and leaves
				// the size unchanged, as inflate and shrink stop.
				if ((amplitude < 0 && material.materialData.textSize <= 70)
						|| (amplitude > 0 && material.materialData.textSize >= 370)) {
					return false;
				}
				// Update the new font size according to scaling factor amplitude.
				float dSize = amplitude * (70 * AppUtils2.scale) / textWidth;
				material.materialData.textSize += dSize;
				this.resetBounds();
				material.posX  = material.bounds.left;
				material.posY  = material.bounds.top;
			}
		}
		return r;
	}
	
	@Override
	public final void draw(Canvas canvas) {
		canvas.save();

        final float tx = material.bounds.left;
        final float ty = material.bounds.top;
		final float rotateAngle = DrawUtils.radToDeg(material.materialData.rotateAngle);

		// Rotate about the bounds centre first, then translate and scale, so the text is laid out
		// in unscaled item space.
		canvas.rotate(rotateAngle, material.bounds.centerX(), material.bounds.centerY());
		canvas.translate(tx, ty);
		canvas.scale(material.materialData.scaleFactorX, material.materialData.scaleFactorY);
		if (text != null) {
			// The anchor x follows alignment: the centre of the unscaled width by default, 0 for
			// left (3) and the full width for right (5), matching the paint alignment set in
			// refresh.
			float x = material.getWidth() / material.materialData.scaleFactorX / 2.0f;
			if (material.materialData.textAlign == 3) {
				x = 0;
			} else  if (material.materialData.textAlign == 5) {
				x = material.getWidth() / material.materialData.scaleFactorX;
			}
			// The outline is drawn first and without shaders, so the fill is painted over it.
			if (material.outlinePaint != null) {
				DrawUtils.drawMultilineText(material.textLines, null, 
						x, 0, 0.3f, material.outlinePaint, canvas);
			}
			DrawUtils.drawMultilineText(material.textLines, material.textShaders, 
					x, 0, 0.3f, material.textPaint, canvas);
		}
		canvas.restore();
	}
}
