/*
 * Dismisses the dialog held in AppUtils2.alertDialog and nulls that static field on any button
 * click; with no stored dialog, the click has no effect.
 */
package unnamed;

import android.content.DialogInterface;

import kr.co.jaldaro.Utility.ShareActivity;

/**
 * 공용 클래스를 이용한 간단한 팝업창을 닫는 리스너.
 */
public final class ShareDialogDismissListener implements DialogInterface.OnClickListener {
    private ShareActivity activity;

    public ShareDialogDismissListener(ShareActivity shareActivity) {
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
