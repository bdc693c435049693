/*
 * Runs the action picked from a device row's quick-action menu, for one row position fixed when
 * the listener is made. Ids 1 and 3 open the registration screen with the SSID that matches the
 * row's unit name. Ids 2 and 4 drop the device from the static found-device list, ask the remote
 * service for a release or delete, and clear the list. Ids 5 and 6 ask for confirmation before
 * DeleteConfirmListener toggles the row's canvas mode. Every lookup reads the row through the
 * adapter by position, so the adapter must still hold that row; the 2/4 branch clears it only as
 * its last step.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.registration.RegInputNameAndPasswordActivity;
import kr.co.jaldaro.registration.RegSearchDevicesListActivity;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;

// 아이템 클릭에 대한 콜백을 정의
public final class DeviceItemActionListener implements ItemActionListener
{
    /**
     * The activity and row index are captured when the menu opens. DeleteConfirmListener reads
     * both through these package-private fields, so position must still index the adapter when the
     * dialog is answered.
     */
    final RegSearchDevicesListActivity activity;
    final int position;
    public DeviceItemActionListener (RegSearchDevicesListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    // 아이템 클릭에 대한 콜백을 정의
    @Override
    public final void onItemClick2(QuickActionView source, int pos, int id)
    {
        // Every id, including ids no case handles, marks the chosen item in the quick-action view
        // before any action runs.
        source.select( pos );
        switch( id ) {
            // Ids 1 and 3 share the intent setup and differ only in the registration type extra
            // added below.
            case 1:
            case 3: {
                android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick() - ID_REG - RegInputNameAndPasswordActivity 실행");
                Intent intentReg = new Intent(activity.getApplicationContext(),
                        RegInputNameAndPasswordActivity.class);

                // 리스트에서 선택한 아이템에 해당하는 SSID 을 전달하도록 한다.
                //======================================
                android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... ID_REG - 리스트에서 선택한 position : "+position+", mDeviceListAdapter.getItem : "+ RegSearchDevicesListActivity.getDeviceAdapter(activity).getItem(position));
                // Stays null if no searched SSID contains the unit name, and registration is then
                // not opened.
                StringBuffer sbSelectedSSID = null;
                // The first searched SSID whose text contains the row's unit name is taken. For
                // example, unit name AB matches both "AB" and "XAB12", whichever comes first in
                // the list.
                for( StringInfoParcelable stringInfo : RegSearchDevicesListActivity.getSsidSearcher(activity).stringInfoList ) {
                    if( true == stringInfo.sbStringInfo.toString().contains( ((CanvasDevice) RegSearchDevicesListActivity.getDeviceAdapter(activity).getItem(position)).unitName ) ) {
                        sbSelectedSSID = new StringBuffer( stringInfo.sbStringInfo.toString() );
                        android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... ID_REG - 리스트에서 선택한 아이템에 해당하는 SSID : "+sbSelectedSSID.toString());
                        break; // 해당 정보를 찾았다. 루프를 빠져나간다.
                    }
                }

                // 등록 구분을 putExtra 로 전달한다.
                if( 1 == id ) {
                    android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... CANVAS_REG_TYPE - putExtra - CANVAS_REG_TYPE_DIRECT_CONNECT");
                    intentReg.putExtra(ADCGlowBoardApplication.CANVAS_REG_TYPE_KEY, ADCGlowBoardApplication.CANVAS_REG_TYPE_DIRECT_CONNECT );
                }
                else {
                    android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... CANVAS_REG_TYPE - putExtra - CANVAS_REG_TYPE_ADD_EXISTING");
                    intentReg.putExtra(ADCGlowBoardApplication.CANVAS_REG_TYPE_KEY, ADCGlowBoardApplication.CANVAS_REG_TYPE_ADD_EXISTING);
                }
                // Without a matching SSID the switch is left here, so the prepared intent and its
                // type extra are dropped and nothing is started.
                if( null == sbSelectedSSID ) {
                    break;
                }
                android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... ID_REG - putExtra - sbSelectedSSID : "+sbSelectedSSID.toString());
                intentReg.putExtra(ADCGlowBoardApplication.SELECTED_SSID_KEY, sbSelectedSSID.toString() );
                RegInfoItemList registeredInfoList = new RegInfoItemList();
                // The registration screen gets a new RegInfoItemList filled with the current
                // entries of the static foundDevices list.
                registeredInfoList.items.addAll(RegSearchDevicesListActivity.foundDevices);
                intentReg.putExtra(ADCGlowBoardApplication.CURRENT_REG_CANVAS_INFO_KEY, registeredInfoList);
                android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... ID_REG - putExtra - deviceRegInfoList 전달");
                //======================================

                activity.startActivityForResult(intentReg, 2);
                break;
            }

            // Ids 2 and 4 share the local removal and the delayed UI message. Only the status
            // string and the service call (release for 2, delete existing registration for 4)
            // differ.
            case 2:
            case 4 : {
                android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick() : ID_UNREG - START");

                CanvasDevice selectedRegInfoItem = (CanvasDevice) RegSearchDevicesListActivity.getDeviceAdapter(activity).getItem( position );
                String strSelectedName = selectedRegInfoItem.unitName;
                android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick() : ID_UNREG - 리스트에서 선택한 position : " + position + ", mDeviceListAdapter.getItem ( 등록된 이름 ) : " + strSelectedName);

                // 아이템 삭제
                int count = RegSearchDevicesListActivity.foundDevices.size();
                android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick() : ID_UNREG - deviceRegInfoList size : " + count);
                // count is read once before the loop, so the loop has to stop at the first
                // removal; going on after remove would shift later entries and let i run past the
                // shortened list. Names match ignoring case, and only the first match is removed.
                for( int i=0; i<count; i++ ) {
                    final String strCmpName = RegSearchDevicesListActivity.foundDevices.get(i).getName2();
                    if( true == strCmpName.equalsIgnoreCase( strSelectedName ) ) {      // 이름이 같은 아이템을 리스트에서 삭제하도록 한다.
                        RegSearchDevicesListActivity.foundDevices.remove( i );      // 등록이름이 일치하므로 아이템을 삭제
                        android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick() : ID_UNREG - deviceRegInfoList 아이템 삭제 - index : " + i + ", strSelectedRegName : " + strSelectedName);
                        break;
                    }
                }

                // 등록해제 또는 기존등록 삭제인지 구분한다.
                if( 2 == id ) {
                    // Both ids show the loading indicator; they differ only in the status string
                    // resource.
                    RegSearchDevicesListActivity.getLoadingIndicator(activity).setVisibility( View.VISIBLE );
                    RegSearchDevicesListActivity.getStatusText(activity).setText( activity.getString(2131689621) );
                }
                else {
                    RegSearchDevicesListActivity.getLoadingIndicator(activity).setVisibility( View.VISIBLE );
                    RegSearchDevicesListActivity.getStatusText(activity).setText( activity.getString(2131689612) );
                }
                //============================

                android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick() : ID_UNREG - 선택된 아이템을 리스트에서 삭제 - UPDATE_LISTVIEW_FOR_EDITTING_ITEMS - 1.5 초 이후 실행");
                // 선택된 아이템을 리스트에서 삭제
                // 1.5 초 이후에 실행한다.
                activity.pendingMessage = Message.obtain(activity.initHandler, 4, Integer.valueOf(position));
                // Message what 4 carries the row position and is kept in pendingMessage.
                // initHandler handles it 1500 ms later, after the service call below has been
                // issued.
                activity.initHandler.sendMessageDelayed(activity.pendingMessage, 1500L);
                //============================

                android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick() : ID_UNREG - 리스트에서 선택한 position : " + position + ", mDeviceListAdapter.getItem : " + RegSearchDevicesListActivity.getDeviceAdapter(activity).getItem(position));
                // The name is read from the adapter again. This works only because the adapter is
                // cleared at the very end of this case.
                String strReleaseName = ((CanvasDevice) RegSearchDevicesListActivity.getDeviceAdapter(activity).getItem(position)).unitName;
                android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... strSelectedName : " + strReleaseName);
                try {
                    // With no remote service bound, the entry is still removed locally and the
                    // delayed message still fires, but no request is sent. A RemoteException is
                    // only printed.
                    if( null != RegSearchDevicesListActivity.getRemoteService(activity) ) {
                        if( 2 == id ) {
                            android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick() : ID_UNREG - startDeviceRegRelease() - strSelectedName : " + strReleaseName);
                            //===================== LocalService 함수 실행 - 디바이스 등록해제를 시작한다.
                            RegSearchDevicesListActivity.getRemoteService(activity).startDeviceRegRelease( strReleaseName );
                        }
                        else {
                            android.util.Log.d("[ RegSearchDevicesListActivity ]", "onItemClick() : ID_DELETE_EXISTING_REG - startDeviceRegRelease() - strSelectedName : " + strReleaseName);
                            //===================== LocalService 함수 실행 - 디바이스 등록을 삭제한다.
                            RegSearchDevicesListActivity.getRemoteService(activity).startDeleteExistingReg( strReleaseName );
                        }
                    }
                }
                catch( RemoteException e ) {
                    e.printStackTrace();
                }
                //============================

                // 리스트를 비운다.
                RegSearchDevicesListActivity.getDeviceAdapter(activity).clear();
                break;
            }

            // Ids 5 and 6 share one confirmation flow. The dialog text depends on the row's
            // current canvas mode, and DeleteConfirmListener performs the toggle.
            case 5:
            case 6: {
                // 확인 대화상자를 생성한다.
                // 확인 / 취소 버튼 모두 같은 콜백으로 처리한다.
                DeleteConfirmListener confirmListener = new DeleteConfirmListener( this );

                // 선택된 아이템의 모드를 가져온다.
                //===============================================
                CanvasDevice selectedRegInfoItem = (CanvasDevice) RegSearchDevicesListActivity.getDeviceAdapter(activity).getItem( position );
                //===============================================
                int nSelectedCanvasMode = selectedRegInfoItem.canvasMode;

                String alertTitle = activity.getString( 2131689817 );
                // Mode 1 picks one message and any other mode picks the other. This follows the
                // toggle rule: 1 turns into 0, anything else turns into 1.
                String alertMessage = ( nSelectedCanvasMode == 1 ) ?
                        activity.getString( 2131689785 ) : activity.getString( 2131689800 ); // 캔버스 모드에 따라서 달라진다.
                String btnTextOK = activity.getString( 2131689795 );
                String btnTextCancel = activity.getString( 2131689818 );
                DialogInterface.OnClickListener confirmCallback = confirmListener;
                DialogInterface.OnClickListener cancelCallback = confirmListener;
                // The dialog goes into the static DialogHelper.dialog so DeleteConfirmListener can
                // dismiss it and null the field; a new dialog here replaces any reference still
                // held there.
                DialogHelper.dialog = DialogHelper.createDialog( activity, alertTitle, alertMessage, btnTextOK, confirmCallback, btnTextCancel, cancelCallback );
                DialogHelper.showDialog( DialogHelper.dialog, activity.getWindow() );
                break;
            }
        }
    }
};
