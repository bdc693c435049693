package unnamed;

import android.graphics.Rect;

public final class RectPool extends Pool<Rect> {
    
    // All four edges are applied as given.
    public final Rect obtain(int left, int top, int right, int bottom) 
    {
        // No reset is needed because set() below overwrites every edge anyway.
        Rect item = acquire(false);
        item.set(left, top, right, bottom);
        return item;
    }
    
    /**
     * Creates a new {@link Rect} object.
     * 
     * @return A newly created object.
     */
    @Override
    protected final Rect create() 
    {
        return new Rect();
    }

    /**
     * A reset leaves an empty rect at the origin.
     */
    @Override
    protected final void reset(Rect item) 
    {
        item.set(0, 0, 0, 0);
    }

}
