/*
 * Stand-in for com.balysv.materialmenu.MaterialMenuView (the material-menu library), which no registry serves
 * here: an image button that shows the three bars of a menu button unless a layout gives it an image.
 */
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MaterialMenuView extends ImageButton {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public MaterialMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setColor(0xFF424242);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) {
            return;
        }
        // This stub draws three fixed grey bars and has no icon states, animation or colour
        // setting, all of which the library's view offers.
        float width = getWidth() / 2f;
        float bar = width / 8;
        float left = (getWidth() - width) / 2;
        float centre = getHeight() / 2f;
        for (int i = -1; i <= 1; i++) {
            float top = centre + i * 2.5f * bar - bar / 2;
            canvas.drawRect(left, top, left + width, top + bar, barPaint);
        }
    }
}
