/*
 * TextureView with the same ratio fitting as VideoSurfaceView, but videoRatio is a public field,
 * so assigning it does not request a layout by itself; setRotationEx only forwards to setRotation.
 */
package com.jaldaro.drawinglib.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class VideoTextureView extends TextureView {

    // Keep video aspect of x/y
    public float videoRatio;

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onMeasure(int wMS, int hMS) {
        super.onMeasure(wMS, hMS);
        int rotation = (int) getRotation();
        int s = (rotation == 90) || (rotation == 270) ? getMeasuredHeight() : getMeasuredWidth(),
            v = (rotation == 90) || (rotation == 270) ? getMeasuredWidth() : getMeasuredHeight();
        if (videoRatio != 0) {
            // c is the relative mismatch between the video and view ratios; positive means the
            // video is wider, so the height shrinks, and negative shrinks the width.
            float c = videoRatio / ((float) s / (float) v) - 1.0f;
            if (c > 0.01f) {
                v = (int)(s / videoRatio);
            }
            else if (c < -0.01f) {
                s = (int)(v * videoRatio);
            }
        }
        setMeasuredDimension(s, v);
    }

    public void setRotationEx(int rotation) {
        setRotation(rotation);
    }
}
