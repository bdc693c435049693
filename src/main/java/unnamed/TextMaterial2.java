/*
 * Text item on the drawing canvas. refresh parses the id into a typeface name and builds a
 * TextPaint from materialData, covering size scaled to the canvas, shadow, alignment, optional
 * per-line gradient shaders and an outline paint. It then measures the lines and creates a
 * TextRenderer sized to the text block. handleGesture repeats the size, shader, outline and
 * measuring steps after a resize so the renderer follows the new text size. TextRenderer reads
 * textLines, textShaders, textPaint and outlinePaint directly, so both methods must leave them
 * consistent with each other.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.jaldaro.drawinglib.player.MaterialData;

/**
 * A material item for displaying text over the drawing canvas.
 */
public final class TextMaterial2 extends MaterialItem {
	
	private Typeface typeface; 
	/**
	 * Package-visible so TextRenderer can draw with it; null until refresh runs.
	 */
	TextPaint textPaint;
	
	/**
	 * materialData.text split on newlines, one entry per drawn line.
	 */
	String[] textLines;
	/**
	 * Holds the measured block width and height from measureLines, not a centre point.
	 */
	private PointF textCenter;
	/**
	 * One vertical gradient per line, or null when no secondary colour is set.
	 */
	Shader[] textShaders;
	/**
	 * Stroke paint drawn before the fill, or null when the outline size is 0 or less.
	 */
	Paint outlinePaint;

	public TextMaterial2(Context context) {
		super(context);
		
		type = 1;
		// The id starts with the five-character "TEXT:" prefix, which refresh skips with
		// substring(5).
		id = "TEXT:" + hashCode();
		
		// Setup defaults.
		materialData = new MaterialData();
		materialData.type = type;
		materialData.scaleFactor = 1.0f;
		materialData.scaleFactorX = 1.0f;
		materialData.scaleFactorY = 1.0f;
		// The default size of 70 equals the floor at which TextRenderer stops shrinking.
		materialData.textSize = 70;

		enabled = true;
	}
	
	@Override
	public final MaterialItem copy() {
		TextMaterial2 copy = new TextMaterial2(context);
		copyStateTo(copy);
		return copy;
	}
	
	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		if (renderer != null) renderer.resetBounds();
	}
	
	@Override
	protected final void handleGesture(MotionEvent event) {
		// Ensure the bounds and material center 
		// are updated after resizing the material.
		super.handleGesture(event);
		
		// Re-split so that the shaders and measurements below use the current text.
		textLines = materialData.text.split("\n");
		
		int cWidth = DrawingPanel.getCanvasWidth();
		int cHeight =  DrawingPanel.getCanvasHeight();
		float scale = Math.max(cWidth / (float)AppUtils2.screenWidth, cHeight / (float)AppUtils2.screenHeight);
	
		// Update font size and the text color shader (when a
		// secondary color is set).
		textPaint.setTextSize(materialData.textSize * AppUtils2.scale * scale);
		if (materialData.textSecondaryColor != -2) {
			textShaders = new Shader[textLines.length];
			float offset = 0;
			for (int i = 0; i < textLines.length; i++) {
				Rect bounds = new Rect();
				textPaint.getTextBounds(textLines[i], 0, textLines[i].length(), bounds);
				textShaders[i] = new LinearGradient(0, offset, 0, offset + bounds.height(),  
						materialData.textSecondaryColor, materialData.textColor, Shader.TileMode.MIRROR);
				offset += bounds.height();
			}
		} else {
			textPaint.setShader(null);
			textPaint.setColor(materialData.textColor);
			textShaders = null;
		}
		
		// Update outline settings according to new material data. 
		if (outlinePaint != null) {
			// The outline copies the fill paint's size, typeface and alignment, then drops the
			// gradient and strokes at twice the outline size times the display scale.
			outlinePaint.set(textPaint);
			outlinePaint.setShader(null);
			outlinePaint.setColor(materialData.textOutlineColor);
			outlinePaint.setStyle(Paint.Style.STROKE);
			outlinePaint.setStrokeWidth(materialData.textOutlineSize * AppUtils2.scale * 2);
		}
		textCenter = measureLines();
		
		// Update some of the base class settings. 
		int texW = (int)(textCenter.x + 0.5f);
		Math.max(textCenter.x, textCenter.y);
		int texH = (int)(textCenter.y + 0.5f);
		
		// The renderer's current size is the measured block; initialWidth and initialHeight are
		// 1.5 times it, rounded, and getSize falls back to them when no bitmap exists.
		this.renderer.setSize(texW, texH);
		this.renderer.initialWidth = (int)(textCenter.x * 1.5f + 0.5f);
		this.renderer.initialHeight = (int)(textCenter.y * 1.5f + 0.5f);
		
		// Update rest of the stuff.
		((TextRenderer)this.renderer).text = materialData.text;
		renderer.resetBounds();
	}
	
	private PointF measureLines() {
		// Width is the widest line's advance from measureText; height adds up each non-empty
		// line's bounds height plus 0.3 times the font height when there are several lines. Two 40
		// px lines at font height 50 give 2 × (40 + 15) = 110.
		if (materialData.text != null) {
			String[] texts = materialData.text.split("\n");
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			float textHeight = fm.descent - fm.ascent;
			
			float lineSpacing = 0;
			if (textLines.length > 1) lineSpacing = textHeight * 0.3f;

			float strokeWidth = 0;
			// Below API 21, the paint's stroke width is taken off each line's height.
			if (Build.VERSION.SDK_INT < 21) strokeWidth = textPaint.getStrokeWidth();

			// Measure the drawing size.
			float rX = 0, rY = 0;
			for (int i = 0; i < texts.length; i++) {
				String text = texts[i];
				// Empty lines add neither width nor height.
				if (text == null || text.isEmpty()) continue;

				Rect bounds = new Rect();
				textPaint.getTextBounds(text, 0, text.length(), bounds);
				float wX = textPaint.measureText(text);
				if (wX > rX) rX = wX;
				rY += bounds.height() + lineSpacing - strokeWidth;
			}
			return new PointF(rX, rY);
		}
		return new PointF(0, 0);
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
	public final PointF getSize() {
		// Without a renderer there is no size, and callers get null.
		if (this.renderer == null) return null;
		// A bitmap, when present, sets the base size; otherwise the renderer's initial size does;
		// each axis is then multiplied by its scale factor.
		float w = bitmap != null ?
				bitmap.getWidth() : renderer.initialWidth;
		float h = bitmap != null ?
				bitmap.getHeight() : renderer.initialHeight;
		return new PointF(w * materialData.scaleFactorX, h * materialData.scaleFactorY);
	}

	@Override
	public final boolean containsHandle(float x, float y) {
		if ((this.interactive && !this.renderer.isInOutline(x, y)) || this.locked) {
			this.deactivate();
			return true;
		}
		return this.interactive && this.renderer.isInOutline(x, y) && !this.locked;
	}

	public final int getTextColor() {
		return materialData.textColor;
	}
		
	public final int getTextSize() {
		return materialData.textSize;
	}

	public final String getText() {
		return materialData.text;
	}

	@Override
	public final void refresh() {
		// Id form: a five-character prefix, then the file path, then an optional '|' suffix;
		// inside the path, the text before the last '^' names the typeface.
		int fi = this.id.lastIndexOf('|');
		String filePath = this.id.substring(5);
		if (fi != -1) {
			filePath = this.id.substring(5, fi);
		}
		// Use the specified typeface if supplied or otherwise
		// use the default one.
		String tfName = filePath;
		int ti = filePath.lastIndexOf('^');
		if (ti != -1) tfName = filePath.substring(0, ti);
		typeface = AppUtils2.mediaCache.getTypeface(tfName);

		this.textPaint = new TextPaint();
		this.textPaint.setStyle(Paint.Style.FILL);
		this.textPaint.setAntiAlias(true);
		// An unknown typeface name falls back to FontLoader's default.
		this.textPaint.setTypeface(typeface != null ? typeface : FontLoader.getTypeface());
		
		int cWidth = DrawingPanel.getCanvasWidth();
		int cHeight =  DrawingPanel.getCanvasHeight();
		float scale = Math.max(cWidth / (float)AppUtils2.screenWidth, cHeight / (float)AppUtils2.screenHeight);
		textPaint.setTextSize(materialData.textSize * AppUtils2.scale * scale);
		textPaint.clearShadowLayer();
		if (materialData.textShowShadow) {
			// Grey shadow with radius 4, offset 2 px right and 2 px up.
			textPaint.setShadowLayer(4, 2, -2, 0xff888888);
		}
		textLines = materialData.text.split("\n");
		Paint.Align align;
		// Align codes: 3 is left, 5 is right, and any other value centres.
		if (materialData.textAlign == 3) {
			align = Paint.Align.LEFT;
		} else if (materialData.textAlign == 5) {
			align = Paint.Align.RIGHT;
		} else {
			align = Paint.Align.CENTER;
		}
		textPaint.setTextAlign(align);
		
		// Reset the secondary color to none when the color
		// count does not support it.
		boolean supportedColors2 = true;
		// Below 6 columns, a secondary colour of -1 is reset to -2, the no-secondary value; below
		// 3 columns, 0 is reset as well.
		if (AppUtils2.columnCount < 6) {
			if (AppUtils2.columnCount < 3) {
				supportedColors2 = materialData.textSecondaryColor != -1
						&& materialData.textSecondaryColor != 0;
			} else {
				supportedColors2 = materialData.textSecondaryColor != -1;
			}
			if (!supportedColors2) {
				materialData.textSecondaryColor = -2;
			}
		}
		if (materialData.textSecondaryColor != -2) {
			textShaders = new Shader[textLines.length];
			float offset = 0;
			for (int i = 0; i < textLines.length; i++) {
				Rect bounds = new Rect();
				textPaint.getTextBounds(textLines[i], 0, textLines[i].length(), bounds);
				textShaders[i] = new LinearGradient(0, offset, 0, offset + bounds.height(),  
						materialData.textSecondaryColor, materialData.textColor, Shader.TileMode.MIRROR);
				offset += bounds.height();
			}
		} else {
			textPaint.setColor(materialData.textColor);
			textPaint.setShader(null);
			textShaders = null;
		}
		
		if (materialData.textOutlineSize > 0) {
			outlinePaint = new Paint(textPaint);
			outlinePaint.setAntiAlias(true);
			outlinePaint.setShader(null);
			outlinePaint.setColor(materialData.textOutlineColor);
			outlinePaint.setStyle(Paint.Style.STROKE);
			outlinePaint.setStrokeWidth(materialData.textOutlineSize * AppUtils2.scale * 2);
		} else {
			outlinePaint = null;
		}
		textCenter = measureLines();
		
		// Size of the measured text block.
		int texW = (int)(textCenter.x + 0.5f);
		Math.max(textCenter.x, textCenter.y);
		int texH = (int)(textCenter.y + 0.5f);

		// A new item is centred horizontally, with its middle a quarter of the way down; a
		// 1000x800 canvas and a 300x100 block give (350, 150).
		if (enabled) {
			enabled = false;
			this.posX = (cWidth >> 1) - (texW >> 1);
			this.posY = (cHeight >> 2) - (texH >> 1);
		}
		// The renderer is rebuilt on each refresh at the measured size; textWidth is the divisor
		// in TextRenderer's horizontal-scaling step.
		this.renderer = new TextRenderer(this, texW, texH);
		((TextRenderer)this.renderer).text = materialData.text;
		this.renderer.initialWidth = (int)(textCenter.x * 1.5f + 0.5f);
		this.renderer.initialHeight = (int)(textCenter.y * 1.5f + 0.5f);

		((TextRenderer)this.renderer).textWidth = texW;
		renderer.resetBounds();
	}
	
	public final void restoreLastConfig() {
		boolean modified = false;
		MaterialData data = materialData;
		// Copies every saved field back from lastConfig, then clears it so that a second call does
		// nothing, and refreshes to rebuild paints and renderer; with no snapshot, nothing
		// changes.
		if (data.lastConfig != null) { 
			data.rotateAngle = data.lastConfig.rotateAngle;
			data.textColor = data.lastConfig.textColor;
			data.textSize = data.lastConfig.textSize;
			data.textAlign = data.lastConfig.textAlign;
			data.scaleFactor = data.lastConfig.scaleFactor;
			data.scaleFactorX = data.lastConfig.scaleFactorX;
			data.scaleFactorY = data.lastConfig.scaleFactorY;
			data.text = data.lastConfig.text;
			data.type = data.lastConfig.type;
			data.fillColor = data.lastConfig.fillColor;
			data.edgeColor = data.lastConfig.edgeColor;
			data.edgeSize = data.lastConfig.edgeSize;
			data.opacity = data.lastConfig.opacity;
			data.effectData = data.lastConfig.effectData;
			data.isAnimated = data.lastConfig.isAnimated;
			data.animationSpeed = data.lastConfig.animationSpeed;
			data.playAnimationOnce = data.lastConfig.playAnimationOnce;
			data.textSecondaryColor = data.lastConfig.textSecondaryColor;
			data.textOutlineColor = data.lastConfig.textOutlineColor;
			data.textOutlineSize = data.lastConfig.textOutlineSize;
			data.textShowShadow = data.lastConfig.textShowShadow;
			data.lastConfig = null;
			modified = true;
		}
		if (modified) {
			refresh();
		}
	}
	
	@Override
	public final void setColorIndex(int index) {
		// A single colour filter is shared by the fill and outline paints, then the listener is
		// told to redraw.
		colorIndex = index;
		ColorFilter colorFilter = createColorFilter(colorIndex);
		if (textPaint != null) textPaint.setColorFilter(colorFilter);
		if (outlinePaint != null) outlinePaint.setColorFilter(colorFilter);
		if (listener != null) listener.onChanged();
	}
}
