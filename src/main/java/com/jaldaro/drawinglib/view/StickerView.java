/*
 * Custom view that shows a sticker in one of three ways: an animation driven by AnimationPlayer, a
 * bitmap taken from the media cache, or a filled placeholder rectangle when there is no image URL.
 * Setters that change the source clear needsRebuild and invalidate. The next onDraw releases the
 * old animator, builds the new content with its scale and offset, then starts any effect.
 * Animation is paused when the view leaves the window and resumed when it returns, and colour
 * tints are shared between the bitmap and placeholder paints.
 */
package com.jaldaro.drawinglib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.jaldaro.drawinglib.effects.PropertyProvider;

import unnamed.AnimationEffect;
import unnamed.AnimationPlayer;
import unnamed.AppUtils2;
import unnamed.ColorCycleEffect;
import unnamed.DrawUtils;
import unnamed.FadeEffect;
import unnamed.InvalidateListener;
import unnamed.RotateEffect;
import unnamed.SlideEffect;
import unnamed.StickerResetTask;
import unnamed.StickerViewListener;
import unnamed.TaskRunner;

public class StickerView extends View implements PropertyProvider, InvalidateListener {

	private Bitmap bitmap;
	private Rect rect;
	private Paint rectPaint;
	private Paint bitmapPaint;
	private int colorIndex;
	private int imageBgColor;
	private String imageUrl;
	private ProgressBar progressBar;
	private boolean isAnimated;
	private boolean loop;
	private int animationSpeed = 100;

	private AnimationEffect effect;
	private float scale;
	private float offsetX;
	/**
	 * False means the content must be rebuilt on the next draw; onDraw sets it back to true.
	 */
	private boolean needsRebuild;

	private AnimationPlayer animator;
	private boolean paused;

	public StickerView(final Context context) {
		this(context, null);
	}

	public StickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Static accessors expose the private animator and progress bar to other classes.
	 */
	public static AnimationPlayer getAnimator(StickerView view) {
		return view.animator;
	}

	public static ProgressBar getProgressBar(final StickerView face) {
		return face.progressBar;
	}

	/**
	 * Sets paused only when something was actually playing, so resumeAnimation and reattachment
	 * restart only an animation this view paused.
	 */
	public final void pauseAnimation() {
		if (animator != null && animator.isPlaying()) {
			paused = true;
			animator.pause();
		}
	}

	public final void setEffect(final int type, final int direction, final float distance) {
		// always override
		if (effect != null) {
			effect.stop();
			effect = null;
		}
		// Type codes: 0 clears, 1 fade, 2 slide, 3 rotate, 4 colour cycle; any other value leaves
		// no effect. The new effect starts on the rebuild triggered here.
		if (type == 0) {
			return;
		}
		if (type == 3) {
			effect = new RotateEffect();
		}
		if (type == 2) {
			effect = new SlideEffect();
		}
		if (type == 1) {
			effect = new FadeEffect();
		}
		if (type == 4) {
			effect = new ColorCycleEffect();
		}
		if (effect != null) {
			effect.setTarget(this);
			effect.setStyle(direction);
			effect.setSpeed(distance);
			needsRebuild = false;
			invalidate();
		}
	}

	public final void resumeAnimation() {
		if (paused) {
			paused = false;
			if (animator != null) {
				animator.resume();
			}
		}
	}

	/**
	 * Stops the effect, drops the colour filters and releases the animator; the bitmap is left in
	 * place.
	 */
	public final void releaseResources() {
		if (effect != null) {
			effect.stop();
			effect = null;
		}
		if (bitmapPaint != null) {
			bitmapPaint.setColorFilter(null);
		}
		if (rectPaint != null) {
			rectPaint.setColorFilter(null);
		}
		if (animator != null) {
			animator.release();
			animator = null;
		}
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
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A pause from detaching, or from pauseAnimation, is undone when the view is attached
		// again.
		if (paused) {
			paused = false;
			if (animator != null) {
				animator.resume();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animator != null && animator.isPlaying()) {
			paused = true;
			animator.pause();
		}
	}

	@Override
	public void onDraw(final Canvas canvas) {
		if (!needsRebuild) {
			needsRebuild = true;
			if (animator != null) {
				animator.release();
				animator = null;
			}

			if (imageUrl != null) {
				// load data
				rect = null;
				if (isAnimated) {
					// Animated stickers get a player sized to the whole view, so scale 1 and
					// offset 0 are used instead of a fitted transform. A progress bar is shown
					// while StickerResetTask runs in the background.
					animator = new AnimationPlayer(getContext(), imageUrl);
					animator.setInvalidateListener(this);
					animator.looping = loop;
					animator.speed = animationSpeed;
					animator.setEndListener(new StickerViewListener(this));
					if (progressBar != null) {
						progressBar.setVisibility(VISIBLE);
					}
					animator.setBounds(new Rect(0, 0, getWidth(), getHeight()));
					TaskRunner.runInBackground(new StickerResetTask(this), null);
					scale = 1;
					offsetX = 0;
				} else {
					bitmap = AppUtils2.mediaCache.getScaledBitmap(imageUrl, true, AppUtils2.thumbnailSize);
					final int canvasWidth = getWidth();
					final int canvasHeight = getHeight();
					// Example: a 100x100 bitmap in a 300x200 view gives scale 2, a drawn width of
					// 200 and offsetX 50.
					scale = (float) canvasHeight / bitmap.getHeight();
					offsetX = (canvasWidth - (bitmap.getWidth() * scale)) / 2;
				}
			} else {
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
				final int width = AppUtils2.thumbnailSize;
				// Placeholder is thumbnailSize wide and aspectRatio times that tall, scaled and
				// centred like a bitmap.
				final int height = (int) (DrawUtils.aspectRatio * width);
				final int canvasWidth = getWidth();
				final int canvasHeight = getHeight();
				scale = (float) canvasHeight / height;
				offsetX = (canvasWidth - (width * scale)) / 2;
				rect = new Rect();
				rect.left = 0;
				rect.top = 0;
				rect.right = width;
				rect.bottom = height;
				rectPaint = new Paint();
				rectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				rectPaint.setColor(imageBgColor);
				if (bitmapPaint != null) {
					// Carries any tint already set on bitmapPaint over to the new placeholder
					// paint.
					rectPaint.setColorFilter(bitmapPaint.getColorFilter());
				}
			}
			// shared paint
			if (bitmapPaint == null) {
				bitmapPaint = new Paint();
			}
			bitmapPaint.setFilterBitmap(true);
			bitmapPaint.setAntiAlias(true);
			if (effect != null) {
				effect.start();
			}
		}
		canvas.save();
		canvas.translate(offsetX, 0);
		canvas.scale(scale, scale);
		// The animator takes priority, then a bitmap that is not recycled, then the placeholder.
		if (animator != null) {
			animator.draw(canvas);
		} else if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		} else if (rect != null) {
			canvas.drawRect(rect, rectPaint);
		}
		canvas.restore();
	}

	@Override
	public void postInvalidate() {
		// Lets the animator refresh before the redraw is posted.
		if (animator != null) {
			animator.refresh();
		}
		super.postInvalidate();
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

	public void setAnimationSpeed(final int value) {
		// A live animator is paused, updated and resumed in place; otherwise the value is stored
		// and a rebuild makes the next animator use it.
		if (animator != null) {
			animationSpeed = value;
			// adjust speed
			animator.pause();
			animator.speed = animationSpeed;
			animator.resume();
		} else {
			animationSpeed = value;
			needsRebuild = false;
			invalidate();
		}
	}

	@Override
	public void setColorIndex(final int index) {
		colorIndex = index;
		if (bitmapPaint == null) {
			bitmapPaint = new Paint();
		}
		final PorterDuffColorFilter filter;
		final int colorIndex2 = index % 10;
		// Indices 10 and up use SRC_IN on palette entry index % 10, and lower ones use MULTIPLY;
		// both paints get the same filter and no rebuild is needed.
		if (index >= 10) {
			filter = new PorterDuffColorFilter(DrawUtils.colorPalette[colorIndex2], PorterDuff.Mode.SRC_IN);
			// bitmapPaint is created above if no draw has happened yet.
			bitmapPaint.setColorFilter(filter);
			if (rectPaint != null) {
				rectPaint.setColorFilter(filter);
			}
		} else {
			final int color = DrawUtils.colorPalette[colorIndex2];
			filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
			bitmapPaint.setColorFilter(filter);
			if (rectPaint != null) {
				rectPaint.setColorFilter(filter);
			}
		}
		this.invalidate();
	}

	public void setImageBGColor(final int value) {
		imageBgColor = value;
		needsRebuild = false;
		invalidate();
	}

	public void setImageUrl(final String value) {
		if (value != null && !value.startsWith("file://") && !value.startsWith("raw://")) {
			imageUrl = "file://" + value;
		} else {
			imageUrl = value;
		}
		needsRebuild = false;
		invalidate();
	}

	public void setIsAnimated(final boolean value) {
		// Does not trigger a rebuild; it applies when another setter next clears needsRebuild.
		isAnimated = value;
	}

	public void setLoopAnimation(final boolean flag) {
		if (flag != loop) {
			loop = flag;
			if (animator != null) {
				// The pause and resume pair only restarts playback if it was playing before.
				pauseAnimation();
				animator.looping = loop;
				resumeAnimation();
			}
		}
	}

	public void setOpacity(final int value) {
		// Maps 0 to 255 onto the view alpha, so 255 is fully opaque and 0 is invisible.
		setAlpha(value / 255f);
	}

	public void setProgressBar(final ProgressBar view) {
		progressBar = view;
	}

	@Override
	public void setScale(float scale) {
		super.setScaleX(scale);
		super.setScaleY(scale);
	}


}
