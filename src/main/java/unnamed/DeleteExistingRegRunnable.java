/*
 * Removes one registration entry from the RegDevices.xml config file, then reports the outcome to
 * every registered service callback. The entries are loaded through AppUtils.getRegDevices, and
 * the first one whose name2 matches the given id is dropped. If entries remain, the list is saved
 * back and backed up; if none remain, the file itself is deleted. The success flag passed to
 * onDeleteExistingReg is the result of that backup or delete. When the file is absent, nothing
 * changes and no callback is called.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

final class DeleteExistingRegRunnable implements Runnable {
    private ConnectionBinder connectionBinder;
    private StringBuffer deletedRegId;

    public DeleteExistingRegRunnable(ConnectionBinder connectionBinder, String strDeletedRegID) {
        this.connectionBinder = connectionBinder;
        deletedRegId = null;

        Log.d("[ delete_existing_reg_runnable ]", "생성자() - START");
        // A null id makes this constructor throw NullPointerException, so callers must pass a
        // non-null id.
        deletedRegId = new StringBuffer(strDeletedRegID);
        Log.d("[ delete_existing_reg_runnable ]", "생성자() - END");
    }

    @Override
    public final void run() {
        Log.d("[ delete_existing_reg_runnable ]", "run() - START");

        String fileName = "RegDevices.xml";
        String strConfigXmlPath = ADCGlowBoardApplication.CONFIG_PATH + "/" + fileName;
        Log.d("[ delete_existing_reg_runnable ]", "run() -  strConfigXmlPath : " + strConfigXmlPath);
        // Only an existing file leads to the load, the rewrite or delete, and the callback
        // broadcast.
        boolean bIsXmlExist = AppUtils.fileExists(strConfigXmlPath);
        Log.d("[ delete_existing_reg_runnable ]", "run() -  bIsXmlExist : " + bIsXmlExist);

        ArrayList<RegisteredDevice> deviceRegInfoList = new ArrayList<>();
        String log_msg;

        if (true == bIsXmlExist) {
            Log.d("[ delete_existing_reg_runnable ]", "run() -  RegDevicesInfo.xml 존재한다.");
            deviceRegInfoList.addAll(AppUtils.getRegDevices());
            Log.d("[ delete_existing_reg_runnable ]", "run() -  RegDevicesInfo.xml 복호화 - 파싱한 이후 리스트 객체로 받아오기.");

            int nSizeOfList = deviceRegInfoList.size();
            Log.d("[ delete_existing_reg_runnable ]", "run() -  nSizeOfList : " + nSizeOfList);

            for (int idx = 0; idx < nSizeOfList; idx++) {
                // The match ignores case, so an id of "ABC" matches a stored name2 of "abc".
                if (true == deviceRegInfoList.get(idx).getName2().equalsIgnoreCase(deletedRegId.toString())) {
                    Log.d("[ delete_existing_reg_runnable ]", "run() -  xml에서 기존등록 삭제중인 정보찾았다. 해당 정보 삭제 ... deviceRegInfoList [ " + idx + " ] : " + deletedRegId.toString());
                    // The break is needed because remove shifts the later items left and leaves
                    // nSizeOfList one too large; it also means only the first match is removed.
                    deviceRegInfoList.remove(idx);
                    break;
                }
            }

            int nSizeOfDeviceRegInfoList = deviceRegInfoList.size();
            boolean bIsFileDeleted;

            Log.d("[ delete_existing_reg_runnable ]", "run() -  아이템 삭제 후 리스트 사이즈 : " + nSizeOfDeviceRegInfoList);

            // For example, a three-entry file with one match leaves two entries, which are saved;
            // a one-entry file with a match leaves zero, and the file is deleted.
            if (nSizeOfDeviceRegInfoList > 0) {
                Log.d("[ delete_existing_reg_runnable ]", "run() - 아이템 삭제후  deviceRegInfoList 객체 size > 0. RegDevicesInfo.xml 파일로 재저장.");
                AppUtils.saveRegisteredApps(deviceRegInfoList);
                // The reported flag comes from the backup step, not from saveRegisteredApps.
                bIsFileDeleted = AppUtils.backupRegDevices();
            } else {
                Log.d("[ delete_existing_reg_runnable ]", "run() - 아이템 삭제후  deviceRegInfoList 객체 size <= 0. RegDevicesInfo.xml 삭제");
                // The file is deleted rather than rewritten with an empty list.
                bIsFileDeleted = new File(strConfigXmlPath).delete();
            }

            final int numberOfCallbackItems = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
            Log.d("[ delete_existing_reg_runnable ]", "run() - callbackList.beginBroadcast() : " + numberOfCallbackItems);
            for (int i = 0; i < numberOfCallbackItems; i++) {
                try {
                    // Every callback receives the same flag, computed once before the broadcast.
                    if (true == bIsFileDeleted) {
                        ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i).onDeleteExistingReg(true);
                        log_msg = "run() - 아이템 삭제. xml 재저장 성공알림. onDeleteExistingReg ( true ) : infolist - i : " + i;
                        Log.d("[ delete_existing_reg_runnable ]", log_msg);
                    } else {
                        ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i).onDeleteExistingReg(false);
                        log_msg = "run() - 아이템 삭제실패 알림. onDeleteExistingReg ( false ) : infolist - i : " + i;
                        Log.d("[ delete_existing_reg_runnable ]", log_msg);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            ADCMaintainRunningAppService.getCallbackList().finishBroadcast();

            log_msg = "run() - callbackList.finishBroadcast()";
        } else {
            log_msg = "run() -  RegDevicesInfo.xml 존재안하는 경우는 이 지점까지 로직이 진행될 수도 없다.";
        }

        Log.d("[ delete_existing_reg_runnable ]", log_msg);
        Log.d("[ delete_existing_reg_runnable ]", "run() - END");
    }
}
