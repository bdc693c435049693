/*
 * SurfaceView that shrinks its measured size to a video's width-to-height ratio;
 * setVideoWidthHeightRatio requests a new layout only when the ratio actually changes.
 */
package com.jaldaro.drawinglib.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView {

    // Keep video aspect of x/y
    private float videoRatio;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // At 90 or 270 degrees the measured sides are swapped, so the ratio is compared against
        // the rotated shape.
        int rotation = (int) getRotation();

        int width = ((rotation == 90) || (rotation == 270)) ?
                getMeasuredHeight() : getMeasuredWidth();

        int height = ((rotation == 90) || (rotation == 270)) ?
                getMeasuredWidth() : getMeasuredHeight();

        if (videoRatio != 0) {
            float surfaceRatio = (float) width / (float) height;
            float sizeChange = videoRatio / surfaceRatio;
            // A one percent tolerance avoids resizing for tiny mismatches. Example: ratio 1.78 on
            // a 1000x1000 view gives sizeChange 1.78, so height becomes 561 and width stays 1000.
            if (sizeChange - 1 > 0.01f) {
                height = (int) (width / videoRatio);
            } else if (sizeChange - 1 < -0.01f) {
                width = (int) (height * videoRatio);
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setVideoWidthHeightRatio(float ratio) {
        if (this.videoRatio != ratio) {
            this.videoRatio = ratio;
            requestLayout();
        }
    }
}
