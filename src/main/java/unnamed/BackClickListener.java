/*
 * Click listener that runs the owning list activity's back-press handling on any tap of its view,
 * so a button behaves like the system Back key.
 */
package unnamed;

import android.view.View;

import kr.co.jaldaro.registration.ADCCanvasRegInfoExpListActivity;

public final class BackClickListener implements View.OnClickListener {

    private ADCCanvasRegInfoExpListActivity activity;

    public BackClickListener(ADCCanvasRegInfoExpListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
