/*
 * FrameLayout that lets an optional CanvasPainter2 draw on the same canvas after the children are
 * drawn, so the painter's output appears above them.
 */
package com.jaldaro.drawinglib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.CanvasPainter2;

// MARK: Class details
/**
 * DESCRIPTION: Frame layout that lets a handler draw over its children
 */

public class DrawView extends FrameLayout {

    // MARK: Instance variable declarations
    private CanvasPainter2 postDrawHandler;

    public DrawView(@NonNull Context context) {
        super(context);
    }

    public DrawView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(final Canvas c) {
        super.dispatchDraw(c);
        // With no handler set, only the children are drawn; passing null to setPostDrawHandler
        // turns the overlay off.
        if (postDrawHandler != null)
            postDrawHandler.draw(c);
    }

    public void setPostDrawHandler(CanvasPainter2 spriteSystem) {
        this.postDrawHandler = spriteSystem;
    }
}
