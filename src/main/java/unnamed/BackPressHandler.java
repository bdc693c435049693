/*
 * Handler that, for any message it gets, sets the activity's back-button counter to 0 through
 * CleverCanvasBaseActivity.resetBackBtnCount and logs the value read back.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import kr.co.jaldaro.adcglowboardclient.CleverCanvasBaseActivity;

public final class BackPressHandler extends Handler {
    private CleverCanvasBaseActivity activity;

    public BackPressHandler(CleverCanvasBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        Log.d("CleverCanvasBaseActivity", "m_CheckBackbtn2CloseHandler()... START");

        // The message content is ignored, so every delivered message resets the count.
        CleverCanvasBaseActivity.resetBackBtnCount(this.activity, 0);

        Log.d("CleverCanvasBaseActivity", "m_CheckBackbtn2CloseHandler()... m_nBackBtnCnt 초기화 : " + CleverCanvasBaseActivity.getBackBtnCount(this.activity));
        Log.d("CleverCanvasBaseActivity", "m_CheckBackbtn2CloseHandler()... END");
    }
}
