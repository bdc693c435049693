/*
 * Canvas item that shows either a cached bitmap or an animation player. refresh derives
 * resourcePath from the id, fetches a bitmap sized for the canvas and builds a MaterialRenderer.
 * loadAnimation later attaches an AnimationPlayer, shared through DataPool's cache under an
 * "anim_" key. drawContent uses the player when one exists and otherwise falls back to the
 * renderer. setMaterialData and reset2 keep the player's bounds, speed and resources in step with
 * the item, and two listener objects route the player's end and invalidate callbacks back here.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.jaldaro.drawinglib.player.MaterialData;

/**
 * A material item for displaying animated content.  
 */
public final class AnimatedMaterial extends MaterialItem {

	/**
	 * When true, the static-bitmap branch of drawContent draws nothing; loadAnimation proceeds
	 * only while this is true.
	 */
	private boolean paused;
	/**
	 * Null until loadAnimation attaches one; since players are cached by resource path, another
	 * item with the same path can hold this same instance.
	 */
	private AnimationPlayer animationPlayer;

	public AnimatedMaterial(Context context) {
		super(context);
		
		// The type code is mirrored into materialData so both carry the same value.
		type = 0;
		materialData = new MaterialData();
		materialData.rotateAngle = 0;
		materialData.type = type;
		materialData.scaleFactor = 1.0f;
		materialData.scaleFactorX = 1.0f;
		materialData.scaleFactorY = 1.0f;
		
		// Marks an item that has never been placed: the first refresh that gets a bitmap centres
		// it on the canvas and clears the flag.
		enabled = true;
	}

	@Override
	public final MaterialItem copy() {
		AnimatedMaterial copy = new AnimatedMaterial(context);
		// copyStateTo lives in the base class and cannot reach the private player field, so a copy
		// has no player until loadAnimation runs on it.
		copyStateTo(copy);
		return copy;
	}
	
	@Override
	public final void commit() {
		super.commit();
	}
	
	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		// Bounds are rebuilt from the new position so that hit tests and drawing follow the move.
		if (renderer != null) renderer.resetBounds();
	}
	
	@Override
	public final void setMaterialData(MaterialData data) {
		super.setMaterialData(data);
		
		// Update animator player if needed.
		if (animationPlayer != null) {
			// The player's bounds follow the item's natural size rounded to whole pixels; for
			// example 120.4 by 80.6 gives a 0,0 to 120,81 rectangle.
			PointF size = getNaturalSize();
			animationPlayer.setBounds(new Rect(0, 0, Math.round(size.x), Math.round(size.y)));
			animationPlayer.speed = data.animationSpeed;
		}
	}
	
	@Override
	public final void reset2() {
		super.reset2();
		// Releases the player's resources after the base reset.
		if (animationPlayer != null) {
			animationPlayer.release();
		}
	}

	@Override
	public final void drawContent(Canvas canvas) {
		if (animationPlayer != null) {
			// The transform is saved and restored around the player so that it does not carry over
			// into later drawing on the shared canvas.
			canvas.save();
			canvas.translate(posX, posY);
			
			PointF size = animationPlayer.getSize();
			// Stored angles are radians and are converted to degrees; the pivot is the player's
			// own centre, applied after the translate so it turns in item space.
			canvas.rotate(DrawUtils.radToDeg(materialData.rotateAngle), size.x / 2, size.y / 2);
			canvas.scale(materialData.scaleFactorX, materialData.scaleFactorY);
			
			animationPlayer.draw(canvas);
			
			canvas.restore();
		} else if (renderer != null) {
			// Without an animation player, draw the static bitmap.
			if (!paused) renderer.draw(canvas);
		}
	}

	@Override
	public final boolean containsPoint(float x, float y) {
		// A hit on an interactive item counts as contained; a miss on an interactive or locked
		// item deactivates it and still returns true, consuming the touch; only an unlocked,
		// non-interactive item returns false.
		if (this.interactive && this.hitTest(x, y)) return true;
		if ((this.interactive || this.locked) && !this.hitTest(x, y)) {
			this.deactivate();
			return true;
		}
		return false;
	}

	@Override
	public final boolean containsHandle(float x, float y) {
		// With no renderer, every point counts as outside the outline.
		boolean inOutline = this.renderer != null && this.renderer.isInOutline(x, y);
		// Locked items, and interactive items touched outside their outline, are deactivated and
		// report true; otherwise the result is true only for an interactive touch inside the
		// outline.
		if ((this.interactive && !inOutline) || this.locked) {
			this.deactivate();
			return true;
		}
		return this.interactive && inOutline && !this.locked;
	}
	
	@Override
	public final void refresh() {
		if (this.id == null) return;
		
		// Precondition: id contains '|'; the resource path is the text before the first one.
		this.resourcePath = this.id.substring(0, this.id.indexOf('|'));
		int cWidth = DrawingPanel.getCanvasWidth();
		int cHeight =  DrawingPanel.getCanvasHeight();
		// The larger canvas-to-screen ratio is used; a 2160x1080 canvas on a 1080x2160 screen
		// gives max(2.0, 0.5) = 2.0, which doubles the thumbnail limit.
		float scale = Math.max(cWidth / (float)AppUtils2.screenWidth, cHeight / (float)AppUtils2.screenHeight);
		int maxSize = Math.round(AppUtils2.thumbnailSize * scale);
		this.bitmap = AppUtils2.mediaCache.getBitmapWithOptions(this.resourcePath, true, maxSize, true, false);
		
		if (this.bitmap != null) {
			// A recycled bitmap is evicted from the cache and fetched once more.
			if (this.bitmap.isRecycled()) {
				AppUtils2.mediaCache.removeBitmap(this.resourcePath);
				this.bitmap = AppUtils2.mediaCache.getBitmapWithOptions(this.resourcePath, true, maxSize, true, false);
			}
		}
		// Without a bitmap the item keeps its previous renderer and position.
		if (this.bitmap == null) {
			return;
		}

		if (enabled) {
			enabled = false;
			// Centres the bitmap using halved integer sizes; a 1000x800 canvas and a 200x100
			// bitmap give (400, 350).
			this.posX = (cWidth >> 1) - (this.bitmap.getWidth() >> 1);
			this.posY = (cHeight >> 1) - (this.bitmap.getHeight() >> 1);
		}
		// A new renderer is built on every refresh, then the item's bounds are recalculated from
		// it.
		this.renderer = new MaterialRenderer(this);
		updateBounds();
	}
	
	public final void setPaused(boolean paused) {
		this.paused = paused;
		if (animationPlayer != null) {
			animationPlayer.pause();
			if (paused) {
				animationPlayer.start();
			}
		}
	}

	public final void loadAnimation() {
		// Loading needs a draw step with a material config, an animated material, paused set to
		// true, and no player already attached.
		if (drawStep == null || drawStep.materialConfig == null) return;
		if (!materialData.isAnimated || !paused) return;
		if (animationPlayer != null) return;
		
		DataPool pool = DataPool.getInstance();
		String key = resourcePath;
		AnimationEndListener endListener = new AnimationEndHandler(this);	
		InvalidateListener invalidateListener = new AnimationInvalidateHandler(this);	
		MaterialData data = materialData;
		Point maxSize = new Point(AppUtils2.thumbnailSize, AppUtils2.thumbnailSize);
		
		AnimationPlayer player;
		String tag = "anim_" + key;
		// Players are cached by resource path, so a second item with the same resource reuses and
		// restarts the same player and rebinds its listeners to itself.
		player = (AnimationPlayer)pool.cache.get(tag);

		if (player == null) {
			player = new AnimationPlayer(pool.context, key);
			player.setEndListener(endListener);
			player.setInvalidateListener(invalidateListener);
			player.speed = data.animationSpeed;
			player.looping = !data.playAnimationOnce;
			// A new player starts at frame 0 with square thumbnail bounds; setMaterialData later
			// resizes them to the natural size.
			player.setBounds(new Rect(0, 0, maxSize.x, maxSize.y));
			player.setFrame(0);
			pool.cache.put(tag, player);
		} else {
			player.setEndListener(endListener);
			player.setInvalidateListener(invalidateListener);
			player.speed = data.animationSpeed;
			player.looping = !data.playAnimationOnce;
			player.restart();
		}
		this.animationPlayer = player;
		
		// Resume playback if the player is already running.
		if (animationPlayer != null && animationPlayer.running) {
			animationPlayer.start();
		}
	}
}
