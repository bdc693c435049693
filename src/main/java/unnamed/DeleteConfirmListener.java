/*
 * Handles both buttons of the canvas-mode confirmation dialog built by DeviceItemActionListener.
 * It first dismisses the shared DialogHelper.dialog, if one is set, and resets that field to null.
 * Only the negative button then toggles the canvas mode of the device at the owner's row position.
 */
package unnamed;

import android.content.DialogInterface;

import kr.co.jaldaro.registration.RegSearchDevicesListActivity;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;

// 캔버스 모드 변경 확인 대화상자 콜백
final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    private DeviceItemActionListener owner;

    DeleteConfirmListener(DeviceItemActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick( DialogInterface source, int which ) {
        if( null != DialogHelper.dialog ) {
            DialogHelper.dialog.dismiss();
            DialogHelper.dialog = null;
        }

        // The same listener is registered for both buttons, so only BUTTON_NEGATIVE changes
        // anything; any other which value just closes the dialog.
        if( which == DialogInterface.BUTTON_NEGATIVE ) {
            CanvasDevice selectedRegInfoItem = (CanvasDevice) RegSearchDevicesListActivity.getDeviceAdapter(owner.activity).getItem(owner.position);
            String selectedName = selectedRegInfoItem.unitName;
            int nCurrSelectedCanvasMode = ((CanvasDevice) RegSearchDevicesListActivity.getDeviceAdapter(owner.activity).getItem(owner.position)).canvasMode;
            // Toggle rule: mode 1 becomes 0 and any other value becomes 1, so 0 becomes 1 and 2
            // also becomes 1.
            int nNewCanvasModeForReg = (nCurrSelectedCanvasMode == 1) ?
                    0 : 1;
            RegSearchDevicesListActivity.updateCanvasMode(owner.activity, nNewCanvasModeForReg, selectedName);
        }
    }//onClick( ... ) ...
}
