/*
 * Image view that flags the drawable it shows through RecyclingBitmapDrawable.setCached.
 * setImageDrawable marks the incoming drawable true and the outgoing one false, and it reaches
 * into LayerDrawable layers. Detaching from the window clears the image, so the last drawable is
 * marked false too. onDraw then draws a RecyclingBitmapDrawable only while it reports recyclable.
 * The bitmap and resource setters are blocked, so every image passes through setImageDrawable.
 */
package com.jaldaro.drawinglib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.RecyclingBitmapDrawable;

public class RecyclingImageView extends ImageView {
    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recurses into every layer of a LayerDrawable, so nested layers are flagged as well; null and
     * any other drawable type match neither branch and are left alone.
     */
    private static void setRecyclable(Drawable drawable, boolean isRecyclable) {
        if (drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) drawable).setCached(isRecyclable);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            final int numDrawables = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < numDrawables; i++) {
                setRecyclable(layerDrawable.getDrawable(i), isRecyclable);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Skips only a RecyclingBitmapDrawable that no longer reports recyclable; any other drawable,
        // including a LayerDrawable, is drawn normally.
        if (!(drawable instanceof RecyclingBitmapDrawable) || ((RecyclingBitmapDrawable) drawable).isRecyclable()) {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        throw new UnsupportedOperationException("This method is not supported use setImageDrawable");
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The old drawable must be read before super replaces it, otherwise it could not be
        // flagged afterwards.
        Drawable oldValue = getDrawable();
        super.setImageDrawable(drawable);
        //New drawable
        setRecyclable(drawable, true);
        //Old drawable
        setRecyclable(oldValue, false);
    }

    @Override
    public void setImageResource(int resId) {
        throw new UnsupportedOperationException("This method is not supported use setImageDrawable");
    }
}
