/*
 * Stand-in for at.markushi.ui.CircleButton (the circlebutton library), which no registry serves here: an image
 * on a filled circle of colour cb_color that darkens while pressed and then gets a ring of width
 * cb_pressedRingWidth (attributes in res/values/attrs_stubs.xml).
 */
package at.markushi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import kr.co.jaldaro.adcglowboardclient.R;

public class CircleButton extends ImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;
    private final int pressedColor;
    private final float pressedRingWidth;

    public CircleButton(Context context) {
        this(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleButton, defStyleAttr, 0);
        color = a.getColor(R.styleable.CircleButton_cb_color, Color.BLACK);
        pressedRingWidth = a.getDimension(R.styleable.CircleButton_cb_pressedRingWidth,
                4 * getResources().getDisplayMetrics().density);
        a.recycle();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        pressedColor = Color.HSVToColor(Color.alpha(color), hsv);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(pressedRingWidth);
        ringPaint.setColor(color);
        ringPaint.setAlpha(0x80);
        setScaleType(ScaleType.CENTER_INSIDE);
        setFocusable(true);
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        float radius = Math.min(centreX, centreY) - pressedRingWidth;
        circlePaint.setColor(isPressed() ? pressedColor : color);
        // In this stub the ring appears at once and only while the button is pressed, unlike the
        // circlebutton library, which animates it outward.
        if (isPressed()) {
            canvas.drawCircle(centreX, centreY, radius + pressedRingWidth / 2, ringPaint);
        }
        canvas.drawCircle(centreX, centreY, radius, circlePaint);
        super.onDraw(canvas);
    }
}
