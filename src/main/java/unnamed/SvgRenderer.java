/*
 * Renders a TextMaterial as vector art instead of a bitmap. setBitmap fetches an SVG from DataPool
 * keyed by the resource path, fill colour, edge colour and edge size. It then sizes the renderer
 * to the thumbnail width scaled by the larger canvas-to-screen ratio. resetBounds keeps the SVG
 * document size equal to the item's bounds divided by its scale factors, so the canvas scale
 * applied in draw brings it back to the full bounds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.caverock.androidsvg.SVG;

final class SvgRenderer extends MaterialRenderer {
	
	private SVG svg;
	private TextMaterial material;

	public SvgRenderer(TextMaterial material) {
		super(material);
		this.material = material;
		final int winSize = AppUtils2.thumbWidth;
		// The initial size is a square of the thumbnail width; setBitmap then replaces it with the
		// canvas-scaled size.
		setSize(winSize, winSize);
		setBitmap(null);
	}
	
	@Override
	public final void resetBounds() {
		super.resetBounds();
		if (svg != null) {
			// Dividing by the scale factors offsets the canvas scale applied in draw; bounds 300
			// wide at scaleFactorX 1.5 give a 200-wide document.
			svg.setDocumentWidth(material.bounds.width() / material.materialData.scaleFactorX);
			svg.setDocumentHeight(material.bounds.height() / material.materialData.scaleFactorY);
		}
	}

	@Override
	public final void setBitmap(Bitmap bitmap) {
		try {
			svg = DataPool.getInstance().getSvg(material.resourcePath, material.materialData.fillColor, 
					material.materialData.edgeColor, material.materialData.edgeSize, AppUtils2.thumbWidth);
			int cWidth = DrawingPanel.getCanvasWidth();
			int cHeight =  DrawingPanel.getCanvasHeight();
			float scale = Math.max(cWidth / (float)AppUtils2.screenWidth, cHeight / (float)AppUtils2.screenHeight);
			int v = Math.round(scale * AppUtils2.thumbWidth);
			setSize(v, v);
		} catch (Exception e) {
		}
		super.setBitmap(bitmap);
	}
	
	@Override
	public final void draw(Canvas canvas) {
		canvas.save();

		final float x = material.bounds.left;
		final float y = material.bounds.top;
		final float rotateAngle = DrawUtils.radToDeg(material.materialData.rotateAngle);

		// Rotation pivots on the bounds centre before the translate, so the item turns in place in
		// canvas coordinates.
		canvas.rotate(rotateAngle, material.bounds.centerX(), material.bounds.centerY());
		canvas.translate(x, y);
		
		canvas.scale(material.materialData.scaleFactorX, material.materialData.scaleFactorY);
		// An opacity of 0 draws without the alpha layer; any other value composites the shape
		// through a layer of that alpha sized to the renderer.
		if (material.materialData.opacity != 0) {
			canvas.saveLayerAlpha(0, 0, material.renderer.width,
					material.renderer.height, material.materialData.opacity, 4);
		}
		if (svg != null) {
			// the paint's colour filter applies to the whole shape through a layer
			canvas.saveLayer(null, material.paint);
			svg.renderToCanvas(canvas);
			canvas.restore();
		}
		if (material.materialData.opacity != 0) {
			canvas.restore();
		}
		// Saves and restores pair up in reverse order: colour layer, then optional alpha layer,
		// then the transform.
		canvas.restore();
	}
}
