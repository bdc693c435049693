/*
 * Wraps a PopupWindow whose touches pass through PopupTouchInterceptor. A subclass supplies a view
 * with setContentView and then calls setupPopup, which throws IllegalStateException if no view was
 * given.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupController {
  private Drawable background = null;
  private Context context;
  protected PopupWindow popupWindow;
  protected WindowManager windowManager;
  protected View contentView;

  public PopupController(Context aContext) {
    context = aContext;

    popupWindow = new PopupWindow(context);
    popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this));
    // "window" is the value of Context.WINDOW_SERVICE.
    windowManager = (WindowManager)context.getSystemService("window");
  }

  protected void onDismiss() {}

  protected final void setupPopup() {
    if (contentView == null)
      throw new IllegalStateException("setContentView was not called with a view to display.");
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes the size of its content view
    // in both directions.
    popupWindow.setWidth(-2);
    popupWindow.setHeight(-2);
    popupWindow.setTouchable(true);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    // Applies the view again after the settings above, though setContentView already passed it to
    // the window.
    popupWindow.setContentView(contentView);
  }
  
  public final void setContentView(View aContentView) {
    contentView = aContentView;
    popupWindow.setContentView(aContentView);
  }
  
  public final void setOnDismissListener(PopupWindow.OnDismissListener aDismissListener) {
    popupWindow.setOnDismissListener(aDismissListener);
  }

  public final void dismiss() {
	popupWindow.dismiss();
  }
}
