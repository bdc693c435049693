/*
 * Renders a sample stroke with the current brush settings into an offscreen bitmap and draws that
 * bitmap centered. The stroke's points are read once from a serialized raw resource and are stored
 * as fractions of the view size. The setters write the shared DrawUtils.brushSettings and clear
 * needsRedraw. onDraw re-renders only while needsRedraw is false and then sets it, so later frames
 * reuse the bitmap.
 */
package com.jaldaro.drawinglib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.drawinglib.R;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import unnamed.Brush;
import unnamed.DrawingController2;
import unnamed.DrawUtils;

public class BrushView extends View {

	private ArrayList<float[]> samplePoints;
	private Bitmap bitmap;
	private DrawingController2 drawingManager;
    /**
     * Local copies of the shared settings, loaded by setDrawingManager and compared in the setters
     * so unchanged values are skipped.
     */
    private int brushType, size, opacity, color;

    /**
     * True means the bitmap holds the current preview; false makes the next onDraw render the
     * sample again.
     */
    public boolean needsRedraw = false;

    /**
     * Deserializes a list of float arrays from R.raw.sample_brush; any failure while reading
     * returns null, and the stream is closed on every path.
     */
    private ArrayList<float[]> getPointsForSample() {
        ArrayList<float[]> points;
        InputStream inputBinary = getContext().getResources().openRawResource(R.raw.sample_brush);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(inputBinary);
            Object obj = ois.readObject();
            points = (ArrayList<float[]>) obj;
        }
        catch (Exception e) {
            points = null;
        }
        finally {
            try {
                inputBinary.close();
            } catch (Exception e) {}
        }
        return points;
    }

    public BrushView(Context context) { this(context, null); }

    public BrushView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public BrushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        samplePoints = getPointsForSample();
    }

    public final void updateBrushType(int type, boolean force) {
        // force re-renders even when the type has not changed.
        if (type != brushType || force) {
            brushType = type;
            DrawUtils.brushSettings.type = brushType;
            needsRedraw = false;
            invalidate();
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        if (!needsRedraw) {
            needsRedraw = true;
            if (DrawUtils.brushSettings != null) {
                DrawUtils.brushSettings.initRenderer(getContext());
                Brush brush = DrawUtils.brushSettings.renderer;
                // Created at the view's size on first render, then reused and cleared to
                // transparent before each render.
                if (bitmap == null)
                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas c = new Canvas(bitmap);
                c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                brush.setCanvas(c);
                // draw the sample stroke with the brush
                for (int i = 0; i < samplePoints.size(); i++) {
                    float[] point = samplePoints.get(i);
                    // Points are fractions of the view, so [0.5, 0.25] in a 200x100 view lands at
                    // 100, 25.
                    final float x = point[0]*getWidth();
                    final float y = point[1]*getHeight();
                    // The first point starts the stroke, the last ends it, and the points between
                    // extend it.
                    if (i == 0)
                        brush.startStroke(x, y);
                    else if (i == samplePoints.size() - 1)
                        brush.endStroke(x, y);
                    else
                        brush.extendStroke(x, y);
                }
                // draw whatever the brush has not drawn yet
                if (!brush.isReady())
                    brush.drawTo(c);
            }
        }
        super.onDraw(canvas);
        // The offsets center the bitmap; they stay 0 while the view keeps the size the bitmap was
        // created at.
        if (bitmap != null)
            canvas.drawBitmap(bitmap, (getWidth() >> 1) - (bitmap.getWidth() >> 1),
                    ((getHeight() - bitmap.getHeight()) >> 1), null);
    }

    public void setBrushType(int brushType) {
        updateBrushType(brushType, false);
    }

    public void setColor(int color) {
        // Unlike the other setters, this one re-renders even when the color is unchanged.
        if (color != this.color) {
            // update the color in the shared holder
            this.color = color;
            DrawUtils.brushSettings.color = this.color;
        }
        needsRedraw = false;
        invalidate();
    }

    public void setDrawingManager(DrawingController2 drawingManager) {
        this.drawingManager = drawingManager;
		// instantiate the variables from matrixholder
		brushType = DrawUtils.brushSettings.type;
        size = DrawUtils.brushSettings.strokeWidth;
        opacity = DrawUtils.brushSettings.alpha;
        color = DrawUtils.brushSettings.color;
    }

    public void setOpacity(int opacity) {
        if (opacity != this.opacity) {
            this.opacity = opacity;
            DrawUtils.brushSettings.alpha = this.opacity;
            needsRedraw = false;
            invalidate();
        }
    }

    public void setSize(int newSize) {
        if (newSize != size) {
            size = newSize;
            DrawUtils.brushSettings.strokeWidth = size;
            needsRedraw = false;
            invalidate();
        }
    }
}
