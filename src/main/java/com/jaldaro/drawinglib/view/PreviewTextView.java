/*
 * Frame layout pairing a StyledTextView preview with an indeterminate progress bar that is shown
 * while loading. Its setters write styling values straight into the text view's fields, clear its
 * dirty flag and invalidate it, so the change reaches the next draw. The color, secondary color
 * and size setters skip all of this when the value is unchanged.
 */
package com.jaldaro.drawinglib.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import unnamed.StyledTextView;

public class PreviewTextView extends FrameLayout {

    private boolean loading;
    private ProgressBar progressBar;
    public StyledTextView textView;


    public PreviewTextView(Context context) { this(context, null); }

    public PreviewTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Padding values are raw pixels.
        setPadding(10, 5, 10, 5);
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.INVISIBLE);
        textView = new StyledTextView(this, getContext());
        textView.setVisibility(View.VISIBLE);
        textView.setText(null);
        textView.setMaxLines(3);
        // The text spans the width, grows to at most three lines and is centered; the progress bar
        // is added after it, so it is drawn above the text.
        LayoutParams params2 = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        );
        params2.gravity = Gravity.CENTER;
        addView(textView, params2);
        addView(progressBar);
        // Goes through setLoading so the flag and the bar start out in step.
        setLoading(false);
        setClipChildren(false);
    }

    public final static boolean isLoading(PreviewTextView textView) {
        return textView.loading;
    }

    public final void setTextOffset(int ox, int oy) {
        textView.setStroke(ox, oy);
    }

    public final void setTextAnimated(boolean val) {
        textView.setShadow(val);
    }

    public String getText() {
        // Appending an empty string yields "null" rather than null when the text view has no text.
        return textView.getText() + "";
    }

    public void setAlignment(int alignment) {
        // Alignment and angle mark the text view for redraw even when the value is unchanged.
        textView.alignment = alignment;
        textView.dirty = false;
        textView.invalidate();
    }

    public void setColor(int color) {
        if (color != textView.color) {
            textView.color = color;
            textView.dirty = false;
            textView.invalidate();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // INVISIBLE hides the bar but keeps its space in the layout.
        progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRotateAngle(float angle) {
        textView.angle = angle;
        textView.dirty = false;
        textView.invalidate();
    }

    public void setSecondaryColor(int secondaryColor) {
        if (secondaryColor != textView.secondaryColor) {
            textView.secondaryColor = secondaryColor;
            textView.dirty = false;
            textView.invalidate();
        }
    }

    public void setSize(int size) {
        if (size != textView.size) {
            textView.size = size;
            textView.dirty = false;
            textView.invalidate();
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }
}
