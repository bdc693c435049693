/*
 * Text view that draws its own text instead of relying on the stock rendering. onDraw rebuilds a
 * fill paint, an optional stroke paint and optional per-line gradients whenever dirty is false,
 * then draws the lines centred in the view or against a padded edge, rotated by angle. Each style
 * setter stores its value, sets dirty to false and invalidates, so the costly rebuild runs once
 * per change on the next draw. The view's own rotation, scale, position and alpha go through the
 * PropertyProvider methods, while setColorIndex puts a palette colour filter on the paints.
 * Nothing is drawn while the preview reports loading.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.jaldaro.drawinglib.effects.PropertyProvider;
import com.jaldaro.drawinglib.view.PreviewTextView;

public final class StyledTextView extends TextView implements PropertyProvider {

    public AnimationEffect effect;
    /**
     * Text rotation in radians, applied inside onDraw about the text centre; it is separate from
     * the view rotation used by getAngle and setAngle.
     */
    public float angle;
    /**
     * -2 means no gradient; any other value is the top colour of a per-line gradient that fades to
     * color.
     */
    public int secondaryColor = -2;
    /**
     * false means paints, lines, shaders and textBounds are rebuilt on the next onDraw, which then
     * sets it to true.
     */
    public boolean dirty;
    public int color;
    /**
     * Compared with 3 (Gravity.LEFT) and 5 (Gravity.RIGHT); any other value, including this
     * default, centres the text.
     */
    public int alignment = Gravity.CENTER;
    /**
     * Text size before it is multiplied by AppUtils2.scale.
     */
    public int size;

    private Paint paint;
    private int colorIndex;
    /**
     * Outline width before scaling; 0 or less means no outline.
     */
    private int strokeWidth;
    private int strokeColor;
    private Shader[] shaders;
    private Paint strokePaint;
    private boolean shadow;
    private PreviewTextView preview;
    private int textWidth;
    /**
     * Box of the measured text centred in the view, recomputed on each rebuild; its top anchors
     * the drawing and its centre is the rotation pivot.
     */
    private Rect textBounds;
    /**
     * Text split at newlines on each rebuild; drawing uses these lines, not the live text.
     */
    private String[] lines;

    public StyledTextView(PreviewTextView previewTextView, Context context) {
        this(previewTextView, context, null);
    }

    /**
     * Both private constructors pass a null attribute set and style 0 to TextView, whatever they
     * are given.
     */
    private StyledTextView(PreviewTextView previewTextView, Context context, AttributeSet attributeSet) {
        this(previewTextView, context, null, 0);
    }

    private StyledTextView(PreviewTextView previewTextView, Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, 0);
        preview = previewTextView;
    }

    private PointF measureBounds() {
        String text = "" + getText();
        if (text != null) {
            String[] textLines = text.split("\n");
            float descent = (-paint.ascent() + paint.descent()) * 0.2f;
            float length = 0f;
            float height = 0f;
            for (String line : textLines) {
                float measureText = paint.measureText(line, 0, line.length());
                if (measureText > length) {
                    length = measureText;
                }
                Rect rect = new Rect();
                paint.getTextBounds(line, 0, line.length(), rect);
                height += rect.height() + descent;
            }
            return new PointF(length, height);
        }
        return new PointF(0f, 0f);
    }

    /**
     * Stops and drops the running effect and removes the colour filters that setColorIndex placed
     * on both paints; they return only with the next setColorIndex.
     */
    public final void releaseEffects() {
        if (effect != null) {
            effect.stop();
            effect = null;
        }
        if (paint != null) {
            paint.setColorFilter(null);
        }
        if (strokePaint != null) {
            strokePaint.setColorFilter(null);
        }
    }

    public final void setStroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        strokeColor = color;
        dirty = false;
        invalidate();
    }

    public final void setShadow(boolean shadow) {
        this.shadow = shadow;
        dirty = false;
        invalidate();
    }

    @Override
    public final float getAngle() {
        return getRotation();
    }

    @Override
    public final int getColorIndex() {
        return colorIndex;
    }

    @Override
    public final float getScale() {
        return getScaleX();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Rebuild step, which runs only after a setter has cleared dirty; the draw step below runs
        // on every call.
        if (!dirty) {
            dirty = true;
            String text = "" + getText();
            if (paint == null) {
                paint = new Paint();
            }
            paint.setStyle(Paint.Style.FILL);
            // Paint alignment follows the gravity, so the anchor x chosen in the draw step becomes
            // the left edge, right edge or centre of each line.
            Paint.Align alignment = this.alignment == 3 ? Paint.Align.LEFT
                    : this.alignment == 5 ? Paint.Align.RIGHT : Paint.Align.CENTER;
            paint.setTextAlign(alignment);
            paint.setAntiAlias(true);
            Typeface typeface = getTypeface();
            // Falls back to FontLoader's typeface when the view has none.
            if (typeface == null) {
                typeface = FontLoader.getTypeface();
            }
            paint.setTypeface(typeface);
            // Cleared first so that turning the shadow off takes effect on the reused paint.
            paint.clearShadowLayer();
            if (shadow) {
                paint.setShadowLayer(4.0f, 2.0f, -2.0f, Color.GRAY);
            }
            // The paint and the TextView get the same pixel size, e.g. size 20 with scale 2.0
            // gives 40 px; super.setTypeface bypasses this class's override, which would clear
            // dirty and invalidate again.
            paint.setTextSize(size * AppUtils2.scale);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size * AppUtils2.scale);
            super.setTypeface(paint.getTypeface());
            setPadding(0, 10, 0, 10);
            paint.setColor(color);
            lines = text.split("\n");
            // The outline paint copies the fill paint's typeface, size, alignment and filter, but
            // has no shader.
            if (strokeWidth > 0) {
                strokePaint = new Paint(paint);
                strokePaint.setShader(null);
                strokePaint.setColor(strokeColor);
                strokePaint.setStyle(Paint.Style.STROKE);
                // The stroke is centred on the glyph edges and the fill is drawn over it, so
                // doubling leaves strokeWidth times scale visible outside the letters.
                strokePaint.setStrokeWidth(strokeWidth * AppUtils2.scale * 2.0f);
                // With an outline, the shadow moves from the fill paint to the stroke paint so
                // that only one shadow is cast, beneath the outline.
                if (shadow) {
                    paint.clearShadowLayer();
                    strokePaint.clearShadowLayer();
                    strokePaint.setShadowLayer(4.0f, 2.0f, -2.0f, Color.GRAY);
                }
            } else {
                strokePaint = null;
            }
            if (secondaryColor != -2) {
                // One vertical gradient per line, stacked by line height.
                shaders = new Shader[lines.length];
                float lineTop = 0.0f;
                for (int i = 0; i < lines.length; i++) {
                    Rect rect = new Rect();
                    paint.getTextBounds(lines[i], 0, lines[i].length(), rect);
                    shaders[i] = new LinearGradient(0.0f, lineTop, 0.0f, lineTop + rect.height(), secondaryColor, color,
                            Shader.TileMode.MIRROR);
                    lineTop += (float) rect.height();
                }
            } else {
                paint.setShader(null);
                paint.setColor(color);
                shaders = null;
            }
            // Measured after the size and typeface are set on the paint, since both change the
            // result.
            PointF measureBounds = measureBounds();
            textWidth = (int) measureBounds.x;
            float textHeight = measureBounds.y;
            // Centres the measured box: a 400x300 view with text 200 wide and 92 high gives left
            // 100 and top 104.
            int left = (getWidth() / 2) - (textWidth / 2);
            int top = (int) (((float) (getHeight() / 2)) - (textHeight / 2.0f));
            textBounds = new Rect(left, top, textWidth + left, (int) (((float) top) + textHeight));
            // The effect starts once the layout is known, once per rebuild.
            if (effect != null) {
                effect.start();
            }
        }
        // Nothing is drawn while the preview is loading, although the rebuild above still runs.
        if (!PreviewTextView.isLoading(preview)) {
            canvas.save();
            double d = (double) this.angle;
            Double.isNaN(d);
            // Converts angle from radians to degrees about the box centre, e.g. 1.5708 gives 90
            // degrees; save and restore keep this rotation off any later drawing.
            canvas.rotate((float) ((d * 180.0d) / 3.141592653589793d), (float) textBounds.centerX(), (float) textBounds.centerY());
            if (getText() != null) {
                float left = (float) (textBounds.left + (textBounds.width() / 2));
                float top = (float) textBounds.top;
                // Left and right alignments anchor to the padded view edge instead of the box,
                // matching the paint alignment set during the rebuild.
                if (alignment == 3) {
                    left = (float) getPaddingLeft();
                } else if (alignment == 5) {
                    left = (float) (getWidth() - getPaddingRight());
                }
                canvas.translate(left, top);
                // The outline is drawn first so that the fill, with any per-line shaders, covers
                // its inner half.
                if (strokePaint != null) {
                    DrawUtils.drawMultilineText(lines, null, 0.0f, 0.0f, 0.3f, strokePaint, canvas);
                }
                DrawUtils.drawMultilineText(lines, shaders, 0.0f, 0.0f, 0.3f, paint, canvas);
            }
            canvas.restore();
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void restore(float positionX, float positionY, float scale, float rotation, float alpha) {
        setX(positionX);
        setY(positionY);
        setScaleX(scale);
        setScaleY(scale);
        setRotation(rotation);
        setAlpha(alpha);
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
        dirty = false;
        invalidate();
    }

    @Override
    public final void setAngle(float angle) {
        setRotation(angle);
    }

    public final void setColor(int color) {
        // An unchanged colour skips the rebuild, and setSecondaryColor and setSize do the same.
        if (color != this.color) {
            this.color = color;
            dirty = false;
            invalidate();
        }
    }

    @Override
    public final void setColorIndex(int colorIndex) {
        // Palette entry colorIndex % 10 is used. Index 10 and above use SRC_IN, which replaces the
        // text colour with the palette colour and keeps alpha; lower values use MULTIPLY, which
        // tints it. Example: 13 gives palette[3] with SRC_IN, and 3 gives palette[3] with
        // MULTIPLY. A negative index gives a negative remainder, and the array lookup throws.
        int paletteIndex = colorIndex % 10;
        this.colorIndex = colorIndex;
        int paletteColor = DrawUtils.colorPalette[paletteIndex];
        PorterDuffColorFilter colorFilter;
        if (paint == null) {
            paint = new Paint();
        }
        if (colorIndex >= 10) {
            colorFilter = new PorterDuffColorFilter(paletteColor, PorterDuff.Mode.SRC_IN);
            // paint is created above if the first draw has not happened yet.
            paint.setColorFilter(colorFilter);
            if (strokePaint != null) {
                strokePaint.setColorFilter(colorFilter);
            }
        } else {
            colorFilter = new PorterDuffColorFilter(paletteColor, PorterDuff.Mode.MULTIPLY);
            paint.setColorFilter(colorFilter);
            if (strokePaint != null) {
                strokePaint.setColorFilter(colorFilter);
            }
        }
        // No rebuild is needed because the filters go straight onto the existing paints, so dirty
        // is left alone.
        invalidate();
    }

    public final void setRotateAngle(float angle) {
        this.angle = angle;
        dirty = false;
        invalidate();
    }

    @Override
    public final void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public final void setSecondaryColor(int secondaryColor) {
        if (secondaryColor != this.secondaryColor) {
            this.secondaryColor = secondaryColor;
            dirty = false;
            invalidate();
        }
    }

    public final void setSize(int size) {
        if (size != this.size) {
            this.size = size;
            dirty = false;
            invalidate();
        }
    }

    public final void setText(String text) {
        super.setText(text);
        // Clearing dirty makes the next draw re-split the lines and measure them again.
        dirty = false;
        invalidate();
    }

    @Override
    public final void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        // The rebuild reads getTypeface back into the paint.
        dirty = false;
        invalidate();
    }
}
