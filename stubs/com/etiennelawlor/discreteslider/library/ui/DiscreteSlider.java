/*
 * Stand-in for com.etiennelawlor.discreteslider.library.ui.DiscreteSlider (the DiscreteSlider library), which
 * no registry serves here: the platform's SeekBar in steps. Its positions run from 0 to android:max, and its
 * listener hears each position the user moves it to.
 */
package com.etiennelawlor.discreteslider.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The library's DiscreteSlider is a FrameLayout that draws its own tick marks; this stub is a
 * plain SeekBar and shows no tick marks.
 */
public class DiscreteSlider extends SeekBar {

    public interface OnDiscreteSliderChangeListener {
        void onScaleSelected(int position);
    }

    private OnDiscreteSliderChangeListener listener;

    public DiscreteSlider(Context context) {
        this(context, null);
    }

    public DiscreteSlider(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public DiscreteSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onScaleSelected(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setPosition(int position) {
        setProgress(position);
    }

    public void setOnDiscreteSliderChangeListener(OnDiscreteSliderChangeListener listener) {
        this.listener = listener;
    }
}
