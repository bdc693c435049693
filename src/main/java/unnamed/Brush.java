/*
 * Common base for the freehand brushes: setters store color, scaled width, alpha and target
 * canvas, and subclasses turn these into a Paint in prepare. The stroke methods take touch points,
 * which are drawn live and recorded so drawTo can repaint them. Callers set properties first, then
 * call prepare, then startStroke and extendStroke.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.jaldaro.drawinglib.player.DrawStep;

public abstract class Brush implements StepEvent {

    /**
     * Set by each subclass's prepare: ArrowBrush uses 8, CrayonBrush 3 and EraserBrush 6.
     */
    protected int type;

    protected int color;
    protected int strokeWidth;

    protected int alpha;

    protected Path path;
    protected Canvas canvas;
    protected Paint paint;

    /**
     * Set to true by prepare; EraserBrush sets it back to false.
     */
    protected boolean ready;

    private boolean paused;

    private Context context;

    public DrawStep step;

    public abstract void startStroke(float x, float y);
    public abstract void extendStroke(float x, float y);
    public abstract void endStroke(float x, float y);

    @Override
    public abstract void drawTo(Canvas canvas);

    public abstract void prepare();

    /** 브러시 종류 반환 */
    public final int getType() {
        return type;
    }

    /** 브러시 색상 설정 */
    public final void setColor(int color) {
        this.color = color;
    }

    /** 브러시 굵기 설정 */
    public final void setStrokeWidth(int width) {
        if (width > 0) {
            // Width is multiplied by AppUtils2.scale and truncated, with a floor of 1; e.g. scale
            // 0.3 and width 2 give 0.6, cast to 0, stored as 1. Zero or negative input leaves the
            // old width.
            strokeWidth = (int) (AppUtils2.scale * width);
            if (strokeWidth <= 0) {
                strokeWidth = 1;
            }
        }
    }

    /** 브러시 캔버스 설정 */
    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /** 브러시 투명도 설정 */
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** 브러시 컨텍스트 설정 */
    public final void setContext(Context context) {
        this.context = context;
    }

    /** 브러시 준비 여부 */
    public final boolean isReady() {
        return ready;
    }

    /** 리소스 해제 */
    public void clear() {
        canvas = null;
    }

    @Override
    public void reset2() {
        this.canvas = null;
    }

    @Override
    public final String getMaterialId() {
        return null;
    }

    @Override
    public final boolean isCommitted() {
        // Reports the flag set by setHighlighted; DrawManager skips items for which this is true
        // when drawing.
        return paused;
    }

    @Override
    public final void commit() {
        // no-op
    }

    @Override
    public final void setHighlighted(boolean keepOnTop) {
        paused = keepOnTop;
    }

    @Override
    public final DrawStep getStep() {
        return step;
    }
}
