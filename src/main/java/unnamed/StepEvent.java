/*
 * Contract for an item tied to a recorded DrawStep and a material id; the controller reads these
 * two values to update stickers.
 */
package unnamed;

import android.graphics.Canvas;

import com.jaldaro.drawinglib.player.DrawStep;

public interface StepEvent {

    DrawStep getStep();

    String getMaterialId();

    void setHighlighted(boolean highlight);

    boolean isCommitted();

    void drawTo(Canvas canvas);

    void reset2();

    void commit();

}
