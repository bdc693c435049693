/*
 * Plain ImageView that, when measured with one spec size zero, derives that size from the other
 * size and the drawable's intrinsic proportions; with no drawable it measures 0x0.
 */
package com.jaldaro.drawinglib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
    @SuppressWarnings("UnusedDeclaration")
    public ScaleImageView(final Context context) {
        super(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public ScaleImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("UnusedDeclaration")
    public ScaleImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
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

            // Example: a spec height of 120 with a 40x80 drawable and zero width gives width
            // 120*40/80 = 60. When both sizes are zero or both are non-zero they are used
            // unchanged, whatever the spec modes.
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
