/*
 * Drives the drawing panel through real touch events in a Robolectric activity and checks two
 * results: the steps recorded in the controller's play data and the pixels left on the panel's
 * offscreen layer. Setup attaches the controller's view to a frame layout and fires the
 * surface-available callback by hand so the panel has a surface to draw on. The helpers write
 * brush type, colour or width into the shared DrawUtils brush settings before they send a down,
 * several moves and an up. Teardown turns fill mode off again and releases the controller's
 * resources before the next setup runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jaldaro.drawinglib.draw.ColorConfig;

import kr.co.jaldaro.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Strokes drawn through the panel's touch path become steps of the drawing and pixels of its layer. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingPanelTest {
    private DrawingController2 controller;
    private FrameLayout container;

    @After
    public void closePanel() {
        // Fill mode is turned off first, because the flood-fill test leaves it on.
        controller.setFillMode(false);
        controller.releaseResources();
    }

    @Before
    public void openPanel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AppUtils2.initialize(activity);
        controller = DrawingController2.getInstance(activity);
        controller.initialize();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The view has to be attached to the content container first, because touch events go to
        // the container and reach the panel only through normal view dispatch.
        controller.drawView.attachTo(container);
        TextureViewPanel surface = (TextureViewPanel) controller.drawView.drawSurfaceView;
        // Robolectric creates no real surface, so the listener's callback is called directly with
        // a 200 by 300 surface. Every point the tests touch or read lies inside that size.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 200, 300);
    }

    /**
     * Draws a horizontal line at height y. The down is at x=20, the eight moves run from 40 to 180
     * in steps of 20, and the up is at 180. Every event shares one downTime, so they form a single
     * gesture.
     */
    private void stroke(int brushType, float y) {
        DrawUtils.brushSettings.type = brushType;
        DrawUtils.brushSettings.color = Color.BLUE;
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, 20, y);
        for (int x = 40; x <= 180; x += 20) {
            touch(t, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(t, MotionEvent.ACTION_UP, 180, y);
    }

    private void outline(float left, float top, float right, float bottom) {
        // Type 0 with a width of 20 makes the border about 20 pixels thick around each edge. For a
        // square edge at 50, that covers roughly 40 to 60.
        DrawUtils.brushSettings.type = 0;
        DrawUtils.brushSettings.strokeWidth = 20;
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, left, top);
        // The stroke runs once round and on to the second corner, so its smoothed path closes.
        float[][] corners = {{right, top}, {right, bottom}, {left, bottom}, {left, top}, {right, top}};
        for (float[] corner : corners) {
            touch(t, MotionEvent.ACTION_MOVE, corner[0], corner[1]);
        }
        touch(t, MotionEvent.ACTION_UP, right, top);
    }

    private void touch(long downTime, int action, float x, float y) {
        // Each event takes the current uptime as its event time, with metaState 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        container.dispatchTouchEvent(event);
    }

    private Bitmap layer() {
        // This is the bitmap that strokes and fills land on, and the tests read its pixels.
        return controller.drawView.offscreenBitmap;
    }

    @Test
    public void strokesOfTwoBrushesBecomeStepsAndPixelsAndTheEraserClearsThem() {
        stroke(0, 100);
        stroke(3, 200);
        // Each stroke records one step, in the order drawn, and each step carries the brush type
        // that was set when it was drawn.
        assertEquals(2, controller.playData.steps.size());
        assertEquals(0, controller.playData.steps.get(0).brushType);
        assertEquals(3, controller.playData.steps.get(1).brushType);
        // More than two sub-steps means the move points were kept, not just the down and up.
        assertTrue(controller.playData.steps.get(0).subSteps.size() > 2);
        assertNotEquals(0, Color.alpha(layer().getPixel(100, 100)));
        assertNotEquals(0, Color.alpha(layer().getPixel(100, 200)));
        // y=150 lies halfway between the two lines, so a transparent pixel there shows that
        // neither stroke spreads 50 pixels.
        assertEquals(0, Color.alpha(layer().getPixel(100, 150)));

        // Type 6 over the first line still adds a third step. It clears the pixels at y=100 and
        // leaves the line at y=200 untouched.
        stroke(6, 100);
        assertEquals(3, controller.playData.steps.size());
        assertEquals(0, Color.alpha(layer().getPixel(100, 100)));
        assertNotEquals(0, Color.alpha(layer().getPixel(100, 200)));
    }

    @Test
    public void floodFillFillsAClosedRegionAndStopsAtItsEdge() {
        outline(50, 50, 150, 150);
        // ColorConfig.colorVersion is set after fill mode and before the tap, so that value is the
        // fill colour.
        controller.setFillMode(true);
        ColorConfig.colorVersion = Color.GREEN;
        long t = SystemClock.uptimeMillis();
        // A lone up, with no down, is enough to trigger the fill here.
        touch(t, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(Color.GREEN, layer().getPixel(100, 100));
        // (70,120) lies in the interior, past the border band of 40 to 60. A green pixel there
        // shows the fill spread beyond the tapped point.
        assertEquals(Color.GREEN, layer().getPixel(70, 120));
        // (20,20) is outside the square, above and to the left, and (100,250) is below it. Both
        // stay at 0, fully transparent, because the closed border stops the fill.
        assertEquals(0, layer().getPixel(20, 20));
        assertEquals(0, layer().getPixel(100, 250));
    }
}
