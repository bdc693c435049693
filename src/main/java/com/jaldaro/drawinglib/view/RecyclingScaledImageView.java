/*
 * Recycling image view whose measure pass fills in a zero dimension from the drawable's intrinsic
 * aspect ratio.
 */
package com.jaldaro.drawinglib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class RecyclingScaledImageView extends RecyclingImageView {
    public RecyclingScaledImageView(final Context context) {
        super(context);
    }

    public RecyclingScaledImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                //No drawable: measure as zero size
                setMeasuredDimension(0, 0);
                return;
            }
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // Only the spec sizes are read, not their modes. Example: width 300 with a 200x100
            // drawable gives height 300*100/200 = 150, and integer division truncates. When both
            // sizes are non-zero they are kept as given.
            if (height == 0 && width != 0) {
                height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            } else if (width == 0 && height != 0) {
                width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            }
            setMeasuredDimension(width, height);
        } catch (Exception ex) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
