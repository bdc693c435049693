/*
 * A DialogFragment built through create, which stores the params and applies their cancelable
 * flag. onCreateDialog makes an untitled Dialog holding an ExtraMenuView and, when an anchor is
 * given, pins the window's top-left corner to it. A selection comes back through onItemSelected,
 * which dismisses the menu and then forwards the position to the ViewClickListener.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The extra tool menu (video background, image background, close) shown as a dialog at the
 * anchor, laid out in a column in landscape. A tap on an item closes the menu and goes to the
 * listener, the last item (close) too, so that the editor clears its menu flag.
 */
public final class ToolDialog extends DialogFragment implements ItemSelectListener {
    public static final String TAG = "ToolDialog";
    private ToolDialogParams params;
    public Window window;
    /**
     * Passed to ExtraMenuView and read only in onCreateDialog, so it must be set before the dialog
     * is shown.
     */
    public boolean orientation;
    /**
     * When true, the window is raised by one item size above the anchor.
     */
    public boolean portrait;
    public ViewClickListener listener;
    public Object callback;

    public static ToolDialog create(ToolDialogParams params) {
        ToolDialog dialog = new ToolDialog();
        dialog.params = params;
        // Cancelable is a property of the fragment, so it is set here on the fragment and not on
        // the Dialog.
        dialog.setCancelable(params.cancelable);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ExtraMenuView(getActivity(), params.items, params.itemSize, orientation, this));
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null && params.anchor != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // TOP|START makes x and y offsets from the screen's top-left, so the anchor point
            // becomes the menu's top-left corner.
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = params.anchor.x;
            // e.g. an anchor at (40, 300) with itemSize 96 puts the menu at y = 204 in portrait
            // and at y = 300 otherwise.
            lp.y = portrait ? params.anchor.y - params.itemSize : params.anchor.y;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void onItemSelected(int position) {
        // Dismissed first, so the menu is gone before the listener opens a tool window.
        dismiss();
        if (listener != null) {
            listener.showToolWindow(position);
        }
    }
}
