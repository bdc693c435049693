/*
 * Treats a panel as a small view-like surface: it can be positioned by translation or matrix, laid
 * out, shown or hidden, reset and redrawn, and it reports to the PanelHandler set on it.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.ViewGroup;

public interface PanelView {

	public void setTranslationY(float y);

	public void setTranslationX(float x);

	public void setMatrix(Matrix matrix);

	public void setLayoutParams(ViewGroup.LayoutParams layoutParams);

	public int getWidth();

	public boolean isVisible();

	public void reset();

	public void setVisibility(int visibility);

	public void setPanelHandler(PanelHandler panelHandler);

	public void invalidate();
}
