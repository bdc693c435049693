package unnamed;

import android.graphics.Point;

public final class PointPool extends Pool<Point> {

    /**
     * Creates a new {@link Point} object.
     * 
     * @return A newly created object.
     */
    @Override
    protected final Point create() 
    {
        return new Point();
    }

    /**
     * Zeroes both coordinates so a reused Point matches a new one.
     */
    @Override
    protected final void reset(Point item) 
    {
        item.set(0, 0);
    }

}
