/*
 * Click handler for the confirm button of the device-choice dialog: it builds the activity's
 * result intent, dismisses the shared DialogHelper dialog and finishes the activity. In
 * send-and-play mode the intent carries the update list and, when canvas mode is 1, one "name-mac"
 * entry per checked device row. Otherwise it carries only the first adapter item as the selected
 * canvas.
 */
package unnamed;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.registration.RegSendAndPlayActivity;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;

public final class ConfirmClickListener implements View.OnClickListener {
    private RegSendAndPlayActivity activity;

    public ConfirmClickListener(RegSendAndPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Once the shared dialog has been cleared, clicks do nothing, so a second click after
        // dismissal is ignored.
        if (DialogHelper.dialog != null) {
            try {
                boolean isSendPlay = RegSendAndPlayActivity.isSendPlay(this.activity);
                int i = 0;
                if (isSendPlay) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(ADCGlowBoardApplication.UPDATE_LIST_ACTION, this.activity.updateList);
                    if (RegSendAndPlayActivity.getCanvasMode(this.activity) == 1) {
                        SparseBooleanArray checkedItemPositions = RegSendAndPlayActivity.getListView(this.activity).getCheckedItemPositions();
                        // With no row checked, a short toast is shown and the method returns
                        // before setResult. The dialog stays open and the activity keeps running.
                        if (checkedItemPositions == null || checkedItemPositions.size() == 0) {
                            Toast.makeText(this.activity, this.activity.getString(R.string.checkonemorecanvas), 0).show();
                            return;
                        }
                        ArrayList arrayList = new ArrayList();
                        for (i = 0; i < checkedItemPositions.size(); i++) {
                            int keyAt = checkedItemPositions.keyAt(i);
                            // A SparseBooleanArray can keep a position whose value is false after
                            // the row was unchecked, so the value is tested as well as the key.
                            boolean valueAt = checkedItemPositions.valueAt(i);
                            // list position 0 is the "All" entry, so devices start at position 1
                            if (keyAt > 0 && valueAt) {
                                // Example: if row 3 is checked, the code reads canvasDevices[2]
                                // and joins its unitMac to the row text with a dash.
                                CanvasDevice canvasDevice = (CanvasDevice) DialogHelper.galleryData.canvasDevices.get(keyAt - 1);
                                arrayList.add(RegSendAndPlayActivity.getListView(this.activity).getAdapter().getItem(keyAt).toString() + "-" + canvasDevice.unitMac);
                            }
                        }
                        intent.putStringArrayListExtra("units", arrayList);
                    }
                    // -1 is Activity.RESULT_OK.
                    this.activity.setResult(-1, intent);
                    DialogHelper.dialog.dismiss();
                } else {
                    Intent intent2 = new Intent();
                    intent2.putExtra("selected_canvas", (String) RegSendAndPlayActivity.getListAdapter(this.activity).getItem(0));
                    this.activity.setResult(-1, intent2);
                    DialogHelper.dialog.dismiss();
                }
                DialogHelper.dialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // finish runs even when an exception is caught above, so after its trace is printed
            // the activity still closes.
            this.activity.finish();
        }
    }
}
