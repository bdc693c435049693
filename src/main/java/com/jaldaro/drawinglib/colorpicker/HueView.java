/*
 * Progress is read as a hue in degrees. The track shows seven stops 60 degrees apart, so both 0
 * and 360 are red.
 */
package com.jaldaro.drawinglib.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A bar over the colour wheel's hues (0 to 360 degrees); its position gives the fully saturated
 * colour of that hue.
 */
public class HueView extends SeekBar {

    public HueView(Context context) {
        this(context, null);
    }

    public HueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The range 0..360 includes both ends, giving one position per degree.
        setMax(360);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hues));
    }

    public int getCurrentHue() {
        // For example, progress 120 gives pure green, 0xFF00FF00.
        return Color.HSVToColor(new float[]{getProgress(), 1f, 1f});
    }
}
