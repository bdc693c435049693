/*
 * Keeps one shared Matrix that turns one-finger drags into translation and two-finger pinches into
 * scaling about the fingers' midpoint, with the scale clamped to 0.5..2.5. reset() rebuilds a
 * fit-to-screen transform from DrawingPanel's static sizes and DrawUtils.aspectRatio, and clears
 * mapping. onTouchEvent rebuilds matrix from savedMatrix, a copy taken when each gesture starts,
 * so each move replaces the last change rather than adding to it. A pinch sets mapping, which also
 * enables later panning until the next reset, and notifies listener once at its start.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

public final class PanZoomController {
    private static PanZoomController instance;
    public ZoomListener listener;
    private Context context;

    private PanZoomController(Context context) {
        this.context = context;
    }

    /**
     * Creates the single instance on first call; later calls return it and ignore their context
     * argument.
     */
    public static PanZoomController getInstance(Context context) {
        if (instance == null) {
            instance = new PanZoomController(context);
        }
        return instance;
    }

    private void setDefaultMatrix() {
        // If either stored screen size, or the canvas (before its surface comes), is zero the
        // matrix is left as it is, identity after reset.
        float sw = DrawingPanel.renderWidth;
        float sh = DrawingPanel.spareIntF;
        if (sw == 0 || sh == 0 || DrawingPanel.canvasWidth == 0) return;

        // stw is the canvas width divided by scaleFactor, and nxZr is the ratio of the screen
        // width to it.
        float stw = DrawingPanel.canvasWidth / AppUtils2.scaleFactor;

        float nxZr = sw / stw;

        float sw2 = sw;
        float esth = Math.round(DrawUtils.aspectRatio * sw);

        // Fit by width first; if the resulting height from aspectRatio overflows the screen, fit by
        // height and shrink the width instead.
        if (esth > sh) {
            sw2 = Math.round(sh / DrawUtils.aspectRatio);
            nxZr = sw2 / stw;
            esth = sh;
        }

        float dw = (sw - sw2) / 2;// 屏幕上下黑边或者2边黑边部分的宽度
        float dh = (sh - esth) / 2;
        // Example: screen 1080x1920, canvasWidth 2160, scaleFactor 2 and aspectRatio 1.5 give stw
        // 1080, nxZr 1 and esth 1620, which fits, so dw is 0, dh is 150 and zoom is 0.5.
        float zoom = nxZr / AppUtils2.scaleFactor;
        if (zoom > 0)
            matrix.postScale(zoom - .01f, zoom - .01f);
        // Translating after scaling keeps the centering offsets in screen pixels instead of having
        // them scaled.
        matrix.postTranslate(dw, dh);

        AppUtils2.logDebug("in setDefaultMatrix>>>>>>>>>" + "acw"
                + DrawingPanel.renderWidth + ">>>>"
                + "ach" + DrawingPanel.spareIntF + ">>>>>" + "panelW"
                + DrawingPanel.canvasWidth + ":" + "panelh"
                + DrawingPanel.canvasHeight);
    }

    private PointF startPoint = new PointF();
    /**
     * Snapshot taken at gesture start; every move restarts from it.
     */
    private Matrix savedMatrix = new Matrix();
    public Matrix matrix = new Matrix();
    /**
     * Finger spacing at pinch start, used as the denominator of the pinch scale.
     */
    private float oldDist = 1f;
    private PointF midPoint = new PointF();
    /**
     * 0 means no gesture, 1 means one-finger pan and 2 means pinch zoom.
     */
    private int mode = 0;
    /**
     * Set when a pinch starts and cleared only by reset. It gates panning and is the default
     * return value of onTouchEvent.
     */
    public boolean mapping;

    /**
     * Determine the space between the first two fingers
     */
    private static float spacing(MotionEvent event) {
        // Only valid when the event carries at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private static void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public final void reset() {
        matrix.reset();

        setDefaultMatrix();

        mapping = false;
    }

    /**
     * Handle touch input
     * updates the current transformation matrix
     */
    public final boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Masking drops the pointer-index bits, so pointer down and up events for any finger match
        // these cases.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: // first finger down only
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                AppUtils2.logDebug("mode=PAN");
                mode = 1;
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture, so a finger still down does not pan again until
            // a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                AppUtils2.logDebug("mode=NONE");
                ZoomListener listener2 = listener;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:// second finger down
                oldDist = spacing(event);
                Log.d("PanZoomController", "oldDist=" + oldDist);
                // Fingers 20 px apart or closer start no pinch, which keeps oldDist from being so
                // small that newDist / oldDist jumps.
                if (oldDist > 20f) {
                    savedMatrix.set(matrix);
                    calculateMidPoint(midPoint, event);
                    mode = 2;
                    AppUtils2.logDebug("mode=ZOOM");
                    listener2 = listener;
                    if (listener2 != null) listener2.onZoomStart();
                    mapping = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: start (100, 100) and current (130, 90) translate savedMatrix by (30,
                // -10).
                if (mode == 1 && mapping) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY()
                            - startPoint.y);// create the transformation in the matrix of points
                    AppUtils2.logDebug("Mapping rect");
                    return true;
                } else if (mode == 2) {// pinch zooming
                    float newDist = spacing(event);
                    float[] mc = new float[9];
                    AppUtils2.logDebug("newDist=" + newDist);
                    // Below 10 px the matrix is left as it is, but the clamp below still runs.
                    if (newDist > 10f) {
                        float scale = newDist / oldDist;// setting the scaling of the
                        // matrix...if scale > 1 means
                        // zoom in...if scale < 1 means
                        // zoom out
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    matrix.getValues(mc);
                    float x = mc[Matrix.MSCALE_X];
                    float y = mc[Matrix.MSCALE_Y];
                    float newx = 0;

                    // clamp the zoom to the range 0.5 .. 2.5
                    if (x <= 0.5f)
                        newx = 0.5f;
                    if (x >= 2.5f)
                        newx = 2.5f;
                    // newx stays 0 while the scale is inside the range. Example: a scale of 3.0
                    // gives newx 2.5, so the matrix is scaled by about 0.833 about the midpoint,
                    // bringing it back to 2.5.
                    if (newx != 0.0f) {
                        float scaleX = newx / x;
                        float scaleY = newx / y;
                        matrix.postScale(scaleX, scaleY, midPoint.x, midPoint.y);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Once a pinch has set mapping, the controller keeps claiming events until reset.
        return mapping;
    }
}
