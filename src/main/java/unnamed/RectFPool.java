package unnamed;

import android.graphics.RectF;

public final class RectFPool extends Pool<RectF> {

    /**
     * Creates a new {@link RectF} object.
     * 
     * @return A newly created object.
     */
    @Override
    protected final RectF create() 
    {
        return new RectF();
    }

    /**
     * Zeroes all four edges so a reused RectF matches a new one.
     */
    @Override
    protected final void reset(RectF item) 
    {
        item.set(0, 0, 0, 0);
    }

}
