/*
 * Closes the shared dialog if one is open, then hands StickerPreviewClearTask to TaskRunner to
 * resume the sticker preview animation.
 */
package unnamed;

import android.content.DialogInterface;

final class StickerDiscardDialogListener implements DialogInterface.OnClickListener {
    /**
     * Not private, because StickerPreviewClearTask reaches the controller through this field.
     */
    final DrawingController owner;

    StickerDiscardDialogListener(DrawingController ctx) {
        owner = ctx;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        TaskRunner.runInBackground(new StickerPreviewClearTask(this), null);
    }
}
