/*
 * Closes the popup stored in the static AppUtils2.alertDialog when a button is clicked and clears
 * that field, so a second click or an already cleared field does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import kr.co.jaldaro.Utility.ShareActivity;

/**
 * 공용 클래스를 이용한 간단한 팝업창을 닫는 리스너.
 *
 * @see AppUtils2
 */
public final class ShareDialogCancelListener implements DialogInterface.OnClickListener {
    private ShareActivity activity;

    public ShareDialogCancelListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
    }
}
