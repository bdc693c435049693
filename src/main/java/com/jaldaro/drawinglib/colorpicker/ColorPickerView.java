/*
 * hsv holds the current colour. setColor and touches write it, onDraw paints the square from its
 * hue and the marker from its saturation and value, and getColor turns it back into a colour. A
 * touch changes only saturation and value, so the hue stays whatever setColor last gave.
 */
package com.jaldaro.drawinglib.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorCallback;

/**
 * The saturation (left to right) and brightness (top to bottom) square of one hue. setColor shows
 * a colour; a touch picks one and tells the listener.
 */
public class ColorPickerView extends View {
    /**
     * Hue in degrees, then saturation and value in 0..1; the default is pure red with the marker
     * at the top right.
     */
    private final float[] hsv = {0f, 1f, 1f};
    private final Paint paint = new Paint();
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorCallback listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(3f);
    }

    public void setOnColorChangedListener(ColorCallback listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Multiplying a white-to-hue horizontal gradient by a white-to-black vertical one gives
        // pure hue at the top right, white at the top left and black along the bottom.
        Shader saturation = new LinearGradient(0, 0, w, 0, Color.WHITE, Color.HSVToColor(new float[]{hsv[0], 1f, 1f}), Shader.TileMode.CLAMP);
        Shader brightness = new LinearGradient(0, 0, 0, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(brightness, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0, 0, w, h, paint);
        // The marker is black over the bright upper half and white over the dark lower half, so it
        // stays visible.
        marker.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        // The centre is at x = saturation * width and y = (1 - value) * height. For example s =
        // 0.5 and v = 1 in a 200 x 200 view gives (100, 0).
        canvas.drawCircle(hsv[1] * w, (1f - hsv[2]) * h, 10f, marker);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width or height would make the divisions below infinite or NaN.
        if (!isEnabled() || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Clamped so a drag past an edge pins at 0 or 1. For example x = -20 gives saturation 0.
        hsv[1] = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        hsv[2] = Math.max(0f, Math.min(1f, 1f - event.getY() / getHeight()));
        invalidate();
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
        // Returning true claims the gesture, so the move events of a drag keep arriving here.
        return true;
    }
}
