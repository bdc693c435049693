package unnamed;

import android.content.Context;
import android.graphics.Canvas;

import com.jaldaro.drawinglib.player.MaterialData;

public final class TextMaterial extends MaterialItem {

	public TextMaterial(Context context) {
		super(context);
		
		type = 2;
		materialData = new MaterialData();
		materialData.rotateAngle = 0;
		materialData.type = type;
		materialData.scaleFactor = 1.0f;
		materialData.scaleFactorX = 1.0f;
		materialData.scaleFactorY = 1.0f;
		
		enabled = true;
	}

	@Override
	public final MaterialItem copy() {
		TextMaterial copy = new TextMaterial(context);
		copyStateTo(copy);
		return copy;
	}
	
	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		if (renderer != null) renderer.resetBounds();
	}
	
	@Override
	public final void setMaterialData(MaterialData data) {
		// setBitmap(null) makes SvgRenderer fetch an SVG matching the new fill, edge colour and
		// edge size before the bounds are recomputed.
		materialData = data;
		if (renderer != null) {
			renderer.setBitmap(null);
			renderer.resetBounds();
		}
	}

	@Override
	public final void drawContent(Canvas canvas) {
		if (renderer != null) renderer.draw(canvas);
	}

	@Override
	public final boolean containsPoint(float x, float y) {
		if (this.interactive && this.hitTest(x, y)) return true;
		if ((this.interactive || this.locked) && !this.hitTest(x, y)) {
			this.deactivate();
			return true;
		}
		return false;
	}

	@Override
	public final boolean containsHandle(float x, float y) {
		// Precondition: refresh must have created the renderer, because it is used here without a
		// null check.
		if ((this.interactive && !this.renderer.isInOutline(x, y)) || this.locked) {
			this.deactivate();
			return true;
		}
		return this.interactive && this.renderer.isInOutline(x, y) && !this.locked;
	}
	
	@Override
	public final void refresh() {
		if (this.id == null) return;
		id = this.id.replace("file://", "");
		resourcePath = this.id.substring(0, this.id.lastIndexOf('|'));
		
		if (enabled) {
			enabled = false;
			int cWidth = DrawingPanel.getCanvasWidth();
			int cHeight =  DrawingPanel.getCanvasHeight();
			// Both axes use the thumbnail width, because SvgRenderer's constructor starts out as a
			// square of that size.
			this.posX = (cWidth >> 1) - (AppUtils2.thumbWidth >> 1);
			this.posY = (cHeight >> 1) - (AppUtils2.thumbWidth >> 1);
		}
		this.renderer = new SvgRenderer(this);
		renderer.resetBounds();
	}
}
