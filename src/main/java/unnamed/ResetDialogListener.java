/*
 * On the negative button, returns the editor to a fresh state: previews are stopped outside the
 * online edition, the draw controller is resumed, the brush renderer is rebuilt, text settings and
 * the label are cleared, and resetEditor runs last.
 */
package unnamed;

import android.content.DialogInterface;

final class ResetDialogListener implements DialogInterface.OnClickListener {
    private DrawingController editor;

    ResetDialogListener(DrawingController editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        if (which == -2) {
            if (!AppUtils2.onlineEdition) {
                this.editor.stopPreviews();
            }
            this.editor.drawController.resume();
            // For brush type 6 the brush is left as it is; for any other type its snapshot is
            // saved and its renderer re-initialised with the activity.
            if (DrawUtils.brushSettings.type != 6) {
                DrawUtils.brushSettings.saveSnapshot();
                DrawUtils.brushSettings.initRenderer(this.editor.activity);
            }
            this.editor.secondaryColorMode = false;
            // textSettings can be null here, and then no text reset takes place.
            if (DrawUtils.textSettings != null) {
                DrawUtils.textSettings.reset();
            }
            this.editor.labelText.setText(null);
            this.editor.resetEditor();
        }
    }
}
