/*
 * Models a drawing's background: a fill color plus an optional image or video frame, found by
 * imageId, that is loaded lazily from the shared media cache and drawn under an optional animated
 * transform. Persisted state goes through Java serialization and through toJson and the JSON
 * constructor. Bitmaps, paints, the effect transform and the listener are transient and get
 * rebuilt at runtime. As a PropertyProvider it exposes x, y, scale, angle, alpha and a color
 * index, which an AnimationEffect created by applyEffect is attached to. backup and restoreBackup
 * keep a single snapshot to roll back to.
 */
package com.jaldaro.drawinglib.draw;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import com.jaldaro.drawinglib.effects.PropertyProvider;
import com.jaldaro.drawinglib.player.EffectData;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.AnimationEffect;
import unnamed.AppUtils2;
import unnamed.ColorCycleEffect;
import unnamed.DrawUtils;
import unnamed.DrawingPanel;
import unnamed.FadeEffect;
import unnamed.RotateEffect;
import unnamed.SlideEffect;
import unnamed.Updatable;

public class Background implements PropertyProvider, Serializable {
	 static final long serialVersionUID = 5843260478251454734L;
	public int color;
	public String imageId;
	/**
	 * Filled by loadBitmap from imageId. Because it is transient, a deserialized instance starts
	 * with null and reloads on its first draw.
	 */
	public transient Bitmap bitmap;
	public transient Paint bitmapPaint;
	
	/**
	 * Holds the one snapshot taken by backup(). restoreBackup consumes it and sets it back to
	 * null.
	 */
	public transient Background backup;
	public float rotation;
	public boolean stretchToFit;
	public boolean showEffect;
	public EffectData effectData;
	
	/**
	 * Running animation created by applyEffect. It is stopped and cleared by releaseEffect, or
	 * when effects are turned off.
	 */
	private transient AnimationEffect effect;
	
	/**
	 * Read by draw only when both bitmap scale factors are above 0.
	 */
	public transient boolean centerImage;
	public boolean isVideoBG;
	public boolean muteAudio;
	public int mediaOrientation;
	public transient boolean videoLoaded;
	/**
	 * A missing stretchToFit key in JSON reads as false, so this default of true applies only to
	 * objects built here.
	 */
	public Background() { stretchToFit = true; }
	/**
	 * Copies the persisted settings and passes effectData through copy(). showEffect, the bitmap,
	 * the paints and the transform fields start fresh, so the new object loads its own bitmap on
	 * first draw.
	 */
	public Background(Background source) {
		if (source == null)
			throw new NullPointerException("source cannot be null");
		this.color 		= source.color;
		this.imageId	= source.imageId;
		this.isVideoBG	= source.isVideoBG;
		this.muteAudio	= source.muteAudio;
		this.stretchToFit = source.stretchToFit;
		this.mediaOrientation = source.mediaOrientation;
		this.rotation	= source.rotation;
		this.effectData = source.effectData != null ? source.effectData.copy() : null;
	}
	
	/**
	 * Reads the layout written by toJson: flags are stored as 1 or 0, a missing or empty imageId
	 * becomes null, and missing numbers read as 0. getJSONObject throws when effectData is absent;
	 * the empty catch swallows this after every other field is set, leaving effectData null.
	 */
	public Background(JSONObject json) {
		try {
			color 			= json.optInt("color");
			imageId 		= json.optString("imageId");
			if (imageId.isEmpty())
				imageId = null;
			rotation		= (float) json.optDouble("rotation", 0);
			stretchToFit 	= json.optInt("stretchToFit") == 1;
			showEffect 		= json.optInt("showEffect") == 1;
			isVideoBG 		= json.optInt("isVideoBG") == 1;
			muteAudio 		= json.optInt("muteAudio") == 1;
			mediaOrientation = json.optInt("mediaOrientation");
			JSONObject effectObj = json.getJSONObject("effectData");
			if (effectObj != null) {
				effectData = new EffectData(effectObj);
			}
		}catch (Exception e) {  } 
	}

	/**
	 * Fetches from the media cache only when no usable bitmap is held and imageId is set. It
	 * returns null when imageId is null and nothing was loaded.
	 */
	public final Bitmap loadBitmap() {
 		if ((bitmap == null || bitmap.isRecycled()) && imageId != null ) {
 			// A recycled bitmap can no longer be drawn, so this id's cache entry is evicted before
 			// fetching again.
 			if (bitmap != null && bitmap.isRecycled())
 				AppUtils2.mediaCache.removeBitmap(imageId);
 			System.out.println("in mediaorientation>>>>>>>>>>>>>>>>>>"+mediaOrientation);
 			bitmap = AppUtils2.mediaCache.getBitmapFull(imageId, true, AppUtils2.screenWidth, false, isVideoBG,mediaOrientation);
 		}
		return bitmap;
	}
	
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("color", color);
			if (imageId != null)
				json.put("imageId", imageId);
			json.put("@class", "Background");
			json.put("rotation", rotation);
			json.put("stretchToFit", stretchToFit ? 1 : 0);
			json.put("showEffect", showEffect ? 1 : 0);
			json.put("isVideoBG", isVideoBG ? 1 : 0);
			json.put("muteAudio", muteAudio ? 1 : 0);
			json.put("mediaOrientation", this.mediaOrientation);
			if (effectData != null) {
				json.put("effectData", effectData.toJson());
			}
		}catch (Exception e) { json = null; }
		return json;
	}
	
 	/**
 	 * Replaces any earlier snapshot, so only one level is kept.
 	 */
 	public final void backup() {
		backup = new Background();
		backup.color 	= color;
		backup.imageId	= imageId;
		backup.isVideoBG = this.isVideoBG;
		backup.muteAudio = this.muteAudio;
		backup.stretchToFit = stretchToFit;
		backup.mediaOrientation = mediaOrientation;
		backup.rotation	= rotation;
		backup.effectData = this.effectData != null ? this.effectData.copy() : null;
	}
	
	/**
	 * Drops the loaded bitmap and its cache entry, so the next loadBitmap fetches the image again
	 * instead of reusing the previous one.
	 */
	public final void setRotation(float rotation) {
		this.rotation = rotation;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (imageId != null)
			AppUtils2.mediaCache.removeBitmap(imageId);
 	}
	private transient float scaleX;
	private transient float scaleY;
	/**
	 * draw uses these factors only when both are above 0. They start at 0, so until this is called
	 * the bitmap is drawn at its pixel size.
	 */
	public final void setBitmapScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	/**
	 * Recycles the held bitmap and evicts its cache entry only when it is cleared with null or
	 * replaced by a different bitmap; passing the same bitmap keeps it. The new name becomes
	 * imageId, so a null name stops loadBitmap from reloading.
	 */
	public final void setBitmap(Bitmap bitmap, String imageName) {
		if (this.bitmap != null && (bitmap == null || (bitmap != null && this.bitmap != bitmap))) {
 			this.bitmap.recycle();
 			this.bitmap = null;
 			if (this.imageId != null) 
 				AppUtils2.mediaCache.removeBitmap(this.imageId);
 			this.imageId = null;
 		}
		this.bitmap 	= bitmap;
		this.imageId 	= imageName;
	} 
	
	/**
	 * Draws a full-size color fill and then the bitmap, both inside the effect transform when
	 * showEffect is on. The inner save/restore keeps the bitmap's centering and scaling off the
	 * rest of the canvas.
	 */
	@SuppressLint("WrongConstant")
	public final void draw(Canvas gc, int width, int height) { 
		
		// The effect transform wraps the whole background: restoreToCount at the end of draw
		// unwinds this save and any saveLayerAlpha together.
		int effectSaveCount = gc.getSaveCount();
		if (showEffect) {
			gc.save();
			// alpha is scaled by 255, so 0.5 gives a layer alpha of 127. An alpha of exactly 0
			// pushes no layer at all.
			if (alpha != 0) {
				RectF rect = new RectF(0, 0, width, height);
				gc.saveLayerAlpha(rect, (int) (alpha * 255), 
					Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
			}
			gc.translate(x, y);
			// Rotation and scale pivot on the view center; width / 2 is integer division, so a
			// width of 1081 pivots at 540. A scale of 0 skips the scale call.
			if (angle != 0)
				gc.rotate(angle, width / 2, height / 2);
			if (scale != 0)
				gc.scale(scale, scale, width / 2, height / 2);
		}
		
		gc.save();
		// The paint is created once and reused, so a color filter set by setColorIndex stays on it
		// across draws.
		if (bgPaint == null) 
			bgPaint = new Paint();
		bgPaint.setColor(color);
		bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		gc.drawRect(0, 0, width, height, bgPaint);
		
		Bitmap bmap = loadBitmap();
		if (bmap != null && !bmap.isRecycled()) {
			if (bitmapPaint == null) {
				bitmapPaint = new Paint();
			}
			
			// Example: a 1000x800 view with a 400x300 bitmap at scale 2 gives 800x600, so the
			// canvas shifts by (500-400, 400-300) = (100, 100) before scaling.
			if (centerImage && scaleX > 0 && scaleY > 0) {
				float scaledWidth = bmap.getWidth() * scaleX;
				float scaledHeight = bmap.getHeight() * scaleY;
				gc.translate(width / 2 - scaledWidth /2, height / 2 - scaledHeight / 2);
			}
			if (scaleX > 0 && scaleY > 0)
				gc.scale(scaleX, scaleY);
			gc.drawBitmap(bmap, 0, 0, bitmapPaint);
		}
		gc.restore();
		
		if (showEffect) {
			gc.restoreToCount(effectSaveCount);
		}
	}

	public transient Paint bgPaint;
 	@Override
	public int getWidth() {
		// Reports the drawing panel's canvas width, not a width stored in this object.
		return DrawingPanel.getCanvasWidth();
	}
 	
 	/**
 	 * Each setter and setColorIndex notify this listener; restore() does not.
 	 */
 	private transient Updatable listener;
 	public final void setListener(Updatable listener) {
 		this.listener = listener;
	}
 		
	
 	/**
 	 * These fields are 0 until reset or restore runs. At 0, draw skips the alpha layer and the
 	 * scale.
 	 */
 	private transient float x, y, angle, alpha, scale;
	
	@Override
	public void restore(float x, float y, float scale, float rotation, float alpha) {
		this.x 		= x;
	 	this.y 		= y;
		this.scale 	= scale;
		this.angle = rotation;
		this.alpha 	= alpha;
	}
	@Override
	public void reset() {
		this.alpha = 1;
		this.angle = 0;
		this.scale = 1;
		this.x = 0;
		this.y = 0;
	}
	@Override
	public float getX() {
		return x;
	}
	@Override
	public float getY() {
		return y;
	}
	@Override
	public float getScale() {
		return scale;
	}
	@Override
	public float getAngle() {
		return angle;
	}
	@Override
	public float getAlpha() {
		return alpha;
	}
	@Override
	public void setX(float value) {
		this.x = value;
		if (listener != null)
			listener.update();
	}
	@Override
	public void setY(float value) {
		this.y = value;
		if (listener != null)
			listener.update();
	}
	@Override
	public void setScale(float value) {
		this.scale = value;
		if (listener != null)
			listener.update();
	}
	@Override
	public void setAngle(float value) {
		this.angle = value;
		if (listener != null)
			listener.update();
	}
	@Override
	public void setAlpha(float value) {
		this.alpha = value;
		if (listener != null)
			listener.update();
	}
	/**
	 * Returns false when there is no snapshot, and clears the snapshot after use, so a second call
	 * returns false until backup() runs again. The held bitmap is recycled and evicted, so the
	 * next draw loads the restored imageId.
	 */
	public final boolean restoreBackup() {
		if (backup != null) {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
				if (imageId != null)
					AppUtils2.mediaCache.removeBitmap(imageId);
			}
			color 	= backup.color;
			imageId	= backup.imageId;
			rotation= backup.rotation;
			effectData = backup.effectData;
			isVideoBG = backup.isVideoBG;
			muteAudio = backup.muteAudio;
			backup = null;
			return true;
		}
		return false;
	}
	
	/**
	 * Safe to call repeatedly; the second call finds effect null and does nothing.
	 */
	public final void releaseEffect() {
		if (effect != null) {
			effect.stop();
			effect = null;
		}
	}
	
	
	/**
	 * Type 1 is fade, 2 slide, 3 rotate, 4 color cycle. The running effect is stopped first; other
	 * nonzero types start it again. When showEffect is off or type is 0, the running effect is
	 * stopped. A null effectData changes nothing.
	 */
	public final void applyEffect() {
		if (effectData != null) {
			int type = effectData.type;
			int subType = effectData.subType;
			float speed = effectData.speed;
			if (showEffect && type != 0) {
				if (effect != null)
					effect.stop();
				if (type == 3) {
					effect = new RotateEffect();
				}else if (type == 2) {
					effect = new SlideEffect();
				}else if (type == 1) {
					effect = new FadeEffect();
				}else if (type == 4) {
					effect = new ColorCycleEffect();
				}
				if (effect != null) {
					effect.setTarget(this);
					effect.setStyle(subType);
					effect.setSpeed(speed);
					effect.start();
				}
			}else {
				if ( effect != null)
					effect.stop();
				effect = null;
			}
			return;
		}
	}
	/**
	 * Example: 13 uses palette entry 3 with SRC_IN, while 3 uses the same entry with MULTIPLY. The
	 * filter lands only on paints that already exist; before the first draw both are null and the
	 * filter is not kept.
	 */
	@Override
	public void setColorIndex(int value) {
		// values of 10 and above tint with SRC_IN, lower values multiply
		int index = value % 10;
		int color = DrawUtils.colorPalette[index];
		PorterDuffColorFilter cf = null;
		if ( value >= 10) {
			cf = new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_IN );
		}else {
			cf = new PorterDuffColorFilter( color, PorterDuff.Mode.MULTIPLY );
		}
		if (bitmapPaint != null)
			bitmapPaint.setColorFilter(cf);
		if (bgPaint != null)
			bgPaint.setColorFilter(cf);
		if (listener != null)
			listener.update();
 	}
	@Override
	public int getColorIndex() {
		return 0;
	}
	
}
