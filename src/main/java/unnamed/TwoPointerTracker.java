package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Tracks two pointers and lets you query their rate of change. This comes in handy for detecting many different kinds
 * of multitouch gestures.
 */
public class TwoPointerTracker {
    /**
     * Current locations: index 0 is the down point set by setDownPoint, index 1 follows the motion events.
     * Callers should use setDownPoint for the first element, since it clears out the previous points in the array.
     * pointsHistory keeps the previous locations.
     */
    private final BitmapSizeUtil[] points = new BitmapSizeUtil[2];
    private final BitmapSizeUtil[] pointsHistory = new BitmapSizeUtil[2];

    private static BitmapSizeUtil subtract(BitmapSizeUtil p1, BitmapSizeUtil p2) {
        if (p1 == null || p2 == null)
            throw new RuntimeException("can't do this on nulls");
        // Argument order is swapped, so the result is p2 minus p1, the vector from pointer 0 to
        // pointer 1.
        return BitmapSizeUtil.subtract(p2, p1);
    }

    /**
     * @return The last location of index one. If this is used with a gesture detector, it should be the postion on the
     *         previous detection cycle.
     */
    public PointF getPreviousSecondPoint() {
        if (pointsHistory[1] != null)
            return new PointF(pointsHistory[1].getX(), pointsHistory[1].getY());
        else
            return null;
    }

    /**
     * @return The difference between the location of pointer 0 and pointer 1
     */
    public BitmapSizeUtil getCurrentVector() {
        return subtract(points[0], points[1]);
    }

    /**
     * For the first finger down, set the two points to be the same point. This clears out the previous data.
     */
    public void setDownPoint(float x, float y) {
        points[0] = new BitmapSizeUtil(x, y);
        pointsHistory[0] = points[0];
        // Clearing pointer 1 makes the next motion event treat its location as a fresh point
        // rather than a move.
        points[1] = pointsHistory[1] = null;
    }

    /**
     * Pass in the MotionEvent to keep the vector info updated. Will do the right thing
     * under the hood.
     */
    public void onMotionEvent(MotionEvent motionEvent) {
        // don't track around lifts
        if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            // On lift both pointers and their history are dropped, so vector queries throw until
            // setDownPoint is called again.
            pointsHistory[0] = points[0] = null;
            pointsHistory[1] = points[1] = null;
        } else {
            BitmapSizeUtil newLocation = new BitmapSizeUtil(motionEvent.getX(), motionEvent.getY());
            if (points[1] == null) {
                // if we've never seen this finger, initilize it
                points[1] = newLocation;
                // History starts as a copy of the first location, so the first delta is zero.
                pointsHistory[1] = new BitmapSizeUtil(newLocation);
            } else {
                // otherwise, set history and the new location
                if (pointsHistory[1] != null)
                    pointsHistory[1].set(points[1]);
                else
                    pointsHistory[1] = new BitmapSizeUtil(newLocation);
                // set copies values into the existing object; pointsHistory[1] holds its own copy,
                // so updating points[1] does not change history.
                points[1].set(newLocation);
            }
        }
    }

    /**
     * @return the location of pointer 1 currently
     */
    public PointF getCurrentSecondPoint() {
        if (points[1] != null)
            return new PointF(points[1].getX(), points[1].getY());
        else
            return null;
    }

    /**
     * @return vector difference between A and B, last time we saw a move event
     */
    public BitmapSizeUtil getPreviousVector() {
        // Without history the previous vector equals the current one, giving zero change; both
        // throw if pointer 0 or 1 is unset.
        if (pointsHistory[0] != null && pointsHistory[1] != null)
            return subtract(pointsHistory[0], pointsHistory[1]);
        else
            return subtract(points[0], points[1]); // fall back to just using the current pointpoints
    }

    /**
     * Motion of pointer 1 since the last event; zero when either location is unknown.
     */
    public PointF getDelta() {
        PointF previousFirstPoint = getPreviousSecondPoint();
        PointF currentFirstPoint = getCurrentSecondPoint();
        if (previousFirstPoint == null || currentFirstPoint == null)
            return new PointF(0.0f, 0.0f);
        return new PointF(currentFirstPoint.x - previousFirstPoint.x, currentFirstPoint.y - previousFirstPoint.y);
    }
}
