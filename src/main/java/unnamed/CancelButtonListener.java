/*
 * A click listener that closes the screen it was made for by finishing that activity. Nothing else
 * runs, so this listener sets no result.
 */
package unnamed;

import android.view.View;

import kr.co.jaldaro.registration.RegInputNameAndPasswordActivity;

/**
 * Cancel on the name and password screen: back to the device list, nothing registered.
 */
public final class CancelButtonListener implements View.OnClickListener {

    private RegInputNameAndPasswordActivity activity;

    public CancelButtonListener(RegInputNameAndPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
