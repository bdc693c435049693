/*
 * A solid brush whose paint erases to transparency with PorterDuff CLEAR at 2.4 times the stroke
 * width; prepare leaves it not ready.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class EraserBrush extends SolidBrush {

    @Override
    public final void prepare() {
        super.prepare();

        this.type = 6;
        this.paint.setStrokeWidth(this.strokeWidth * 2.4f);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        this.ready = false;
    }
}
