/*
 * Posted 500 ms after onCCOnlineUnsupported. It calls StyledSpan.dismiss, builds a dialog from
 * three string resources with a DialogClickListener, and stores it in the shared
 * AppUtils2.alertDialog so that listener can dismiss it. It then shows the dialog on the
 * activity's window.
 */
package unnamed;

final class ShowDialogRunnable
        implements Runnable {

    final CanvasSettingsCallback owner;

    ShowDialogRunnable(CanvasSettingsCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        StyledSpan.dismiss();
        AppUtils2.alertDialog = DialogHelper.createDialog(owner.activity, owner.activity
                                                      .getString(2131689747), owner.activity.getString(2131689746), owner.activity.getString(2131689797), new DialogClickListener(this), null, null);
        DialogHelper.showDialog(AppUtils2.alertDialog, owner.activity.getWindow());
    }
}
