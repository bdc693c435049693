package unnamed;

import android.graphics.Paint;

public final class PaintPool extends Pool<Paint> {
    
    /**
     * Obtains a reset {@link Paint} whose flags are set to bitmap filtering only.
     * 
     * @param flags Not used.
     * @return A new {@link Paint} or reusable instance.
     */
    public final Paint obtain(int flags) 
    {
        // Reset restores Paint defaults. setFlags then replaces every flag, so the result carries
        // only FILTER_BITMAP_FLAG.
        Paint item = acquire(true);
        item.setFlags(Paint.FILTER_BITMAP_FLAG);
        return item;
    }
    
    /**
     * Creates a new {@link Paint} object.
     * 
     * @return A newly created object.
     */
    @Override
    protected final Paint create() 
    {
        return new Paint();
    }

    @Override
    protected final void reset(Paint item) 
    {
        item.reset();
    }

}
