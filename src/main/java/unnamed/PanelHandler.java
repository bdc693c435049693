/*
 * Callbacks a panel uses to report events, data, closing and touches to its owner.
 */
package unnamed;

import android.view.MotionEvent;

public interface PanelHandler {

	public void onPanelEvent(int eventCode, int mode, Object data);

	public void onPanelData(Object data);
	
	public void onPanelClose();

	public boolean onPanelTouch(MotionEvent event);
}
