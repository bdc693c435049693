/*
 * Performs the app update check as a Runnable and reports the outcome to the owning
 * AdcUpdateManager's handler as a Message whose what equals the ReturnValueObject type. It loads
 * gallery data through DialogHelper, then branches on whether a policy object exists and whether
 * retryCount is zero. Without a usable policy it calls R.isPolicyVersionCurrent with the app
 * version code. It then either sends type 2 and stops, or prepares type 6 carrying an error
 * string. With a valid policy it sends type 5, tries the drawing app and player APK updates, and
 * otherwise prepares type 1 carrying the application's SSID.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import at.markushi.circlebutton.R;

import java.io.File;

import kr.co.jaldaro.AppUpdate.ReturnValueObject;
import kr.co.jaldaro.application.ADCGlowBoardApplication;

/***********************
 * [ app update process runnable ]
 ***********************/
final class UpdateCheckTask implements Runnable {
    /**
     * The manager whose context, handler, returnValue, message and flags this task reads and
     * overwrites. The owner sees those changes after run.
     */
    private AdcUpdateManager owner;

    UpdateCheckTask(final AdcUpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The private app directory, passed to updateDrawingApp and updatePlayerApk. getDir
        // creates the directory when it does not exist.
        final File dir = owner.context.getDir("jaldaro", Context.MODE_PRIVATE);

        /*****************************
         // 1. 정책파일 가져오기
         *****************************/
        DialogHelper.initialize(owner.context);
        // Gallery data is built only when DialogHelper has none yet. Data from an earlier call,
        // including its policy and retryCount, is reused.
        if (DialogHelper.galleryData == null) {
            DialogHelper.initGalleryData();
        }

        // With a null policy, the outcome depends only on the version check, and the error text
        // carries code 101.
        if (DialogHelper.galleryData.policy == null) {
            /*****************************
             * 해당 디바이스 버전이 지원되는 버전인지 확인하고, 지원되는 버전이면 로컬버전 지속 사용
             *****************************/
            String str_result = "";
            int versionCode = AppUtils.getAppVersionCode(owner.context);

            // When this check returns false, type 2 is sent at once and run returns, so nothing
            // else in this task runs.
            if (!R.isPolicyVersionCurrent(owner.context, versionCode)) {
                // 미지원버전

                Log.d("ADCUpdateManager", "run()... 호출 액티비티에 콜백리스트 전달. 드로잉앱 종료.");
                owner.returnValue.setType(2);
                // The error text is a string resource with a fixed suffix appended, giving the
                // resource text followed by "(code : 101)".
                String errMsg = owner.context.getString(2131689653);
                str_result = errMsg + "(code : 101)";
                owner.returnValue.setStringValue(str_result);
                owner.message = Message.obtain(owner.handler, 2, owner.returnValue);

                owner.handler.sendMessage(owner.message);
                return;
            } else {
                // 지원버전

                owner.returnValue.setType(6);
                String errMsg = owner.context.getString(2131689653);
                str_result = errMsg + "(code : 101)";
                owner.returnValue.setStringValue(str_result);
                // Type 6 is only prepared here. The final sendMessage at the end of run delivers
                // it.
                owner.message = Message.obtain(owner.handler, 6, owner.returnValue);
            }
        } else {
            if (true == (DialogHelper.galleryData.policy != null)) {
                // retryCount serves as the policy error code. 0 takes the success path; any other
                // value is put into the error text.
                int nPolicyErrCode = DialogHelper.galleryData.retryCount;
                Log.d("ADCUpdateManager", "nPolicyErrCode : " + nPolicyErrCode);

                if (nPolicyErrCode == 0) {
                    // <<< write policy.json success >>>

                    Log.d("ADCUpdateManager", "getpolicy 정상동작");

                    // These log lines only display the fetched policy fields and do not affect the
                    // result.
                    Log.d("ADCUpdateManager", "+++++[ PolicyObject - Display ]+++++ START");

                    Log.d("ADCUpdateManager", "errcode : " + DialogHelper.galleryData.retryCount);

                    Log.d("ADCUpdateManager", "[ services ]");
                    Log.d("ADCUpdateManager", "fileserver : " + DialogHelper.galleryData.policy.service.fileServer);
                    Log.d("ADCUpdateManager", "uploadpath : " + DialogHelper.galleryData.policy.service.uploadPath);
                    Log.d("ADCUpdateManager", "commandpath : " + DialogHelper.galleryData.policy.service.commandPath);
                    Log.d("ADCUpdateManager", "mediapath : " + DialogHelper.galleryData.policy.service.mediaPath);
                    Log.d("ADCUpdateManager", "publictemplatepath : " + DialogHelper.galleryData.publicTemplatePath);

                    Log.d("ADCUpdateManager", "[ packages ]");
                    Log.d("ADCUpdateManager", "drawingappversion : " + DialogHelper.galleryData.policy.packageData.drawingAppVersion);
                    Log.d("ADCUpdateManager", "playerappversion : " + DialogHelper.galleryData.policy.packageData.playerAppVersion);
                    Log.d("ADCUpdateManager", "playerapkname : " + DialogHelper.galleryData.policy.packageData.playerApkName);
                    Log.d("ADCUpdateManager", "playermedianame : " + DialogHelper.galleryData.policy.packageData.playerMediaName);

                    Log.d("ADCUpdateManager", "+++++[ PolicyObject - Display ]+++++ END");

                    // write policy.json success
                    owner.messageSent = true;
                    Log.d("ADCUpdateManager", "run()... write policy.json success... bIsMarketVersionCheckNeeds : " + owner.messageSent);
                    // Both flags are set true before the update attempts; later steps may clear
                    // playerDownloadNeeded.
                    owner.playerDownloadNeeded = true;
                    Log.d("ADCUpdateManager", "run()... write policy.json success... bIsPlayerAPKDownloadNeeds : " + owner.playerDownloadNeeded);

                    // A separate object keeps the type 5 notice independent of owner.returnValue,
                    // which the later branches overwrite before the final send.
                    final ReturnValueObject policyValue = new ReturnValueObject();
                    policyValue.setType(5);
                    policyValue.setStringValue("Policy");
                    owner.message = Message.obtain(owner.handler, 5, policyValue);

                    // Type 5 is sent before any update work, so the handler receives it even when
                    // run later returns early.
                    owner.handler.sendMessage(owner.message);

                    if (true == owner.messageSent) {
                        // update drawing application
                        if (owner.updateDrawingApp(dir)) {
                            return;
                        }
                    }

                    /*****************************
                     // 플레이어 어플리케이션 업데이트 스킵 여부
                     *****************************/
                    if (AppConfig.skipApkDownload) {
                        owner.playerDownloadNeeded = false;
                    }

                    /*****************************
                     // 플레이어 어플리케이션 업데이트
                     *****************************/
                    if (true == owner.playerDownloadNeeded) {
                        // If updatePlayerApk returns true, run ends without a final message. If it
                        // returns false, run falls through to the same type 1 result as the
                        // no-download branch.
                        if (true == owner.updatePlayerApk(dir)) return;
                        Log.d("[ app_update_process_runnable ]", "run()... client 구굴스토어 승인이 이루어지지 않았다. ");
                        owner.returnValue.setType(1);
                        // owner.context must be an ADCGlowBoardApplication for this cast to
                        // succeed. Its SSID becomes the result string.
                        owner.returnValue.setStringValue(((ADCGlowBoardApplication) owner.context).getSsid());
                        owner.message = Message.obtain(owner.handler, 1, owner.returnValue);

                    } else if (false == owner.playerDownloadNeeded) {
                        /*****************************
                         // 앱 업데이트 결과 리턴하기 ( 플레이어앱을 업데이트 해야하는 상황이 아닐때 )
                         *****************************/
                        Log.d("[ app_update_process_runnable ]", "run()... client 구굴스토어 승인이 이루어지지 않았다. ");
                        owner.returnValue.setType(1);
                        owner.returnValue.setStringValue(((ADCGlowBoardApplication) owner.context).getSsid());
                        owner.message = Message.obtain(owner.handler, 1, owner.returnValue);
                    }

                } else {
                    // A nonzero retryCount leads to the same version-based choice as the
                    // null-policy case. The suffix carries the code itself, so retryCount 3 gives
                    // "(code : 3)".
                    Log.d("ADCUpdateManager", "getpolicy 이상동작");
                    /*****************************
                     * 해당 디바이스 버전이 지원되는 버전인지 확인하고, 지원되는 버전이면 로컬버전 지속 사용
                     *****************************/
                    String str_result = "";

                    int versionCode = AppUtils.getAppVersionCode(owner.context);

                    // If this check returns false, type 2 is sent at once and run returns.
                    if (!R.isPolicyVersionCurrent(owner.context, versionCode)) {
                        // 미지원버전

                        owner.returnValue.setType(2);
                        String errMsg = owner.context.getString(2131689653);
                        str_result = errMsg + "(code : " + Integer.toString(nPolicyErrCode) + ")";
                        owner.returnValue.setStringValue(str_result);
                        owner.message = Message.obtain(owner.handler, 2, owner.returnValue);

                        owner.handler.sendMessage(owner.message);
                        return;
                    } else {
                        // 지원버전

                        owner.returnValue.setType(6);
                        String errMsg = owner.context.getString(2131689653);
                        str_result = errMsg + "(code : " + Integer.toString(nPolicyErrCode) + ")";
                        owner.returnValue.setStringValue(str_result);
                        // Prepared only; the final send at the end of run delivers it.
                        owner.message = Message.obtain(owner.handler, 6, owner.returnValue);
                    }
                }

            } else {
                /*****************************
                 * 해당 디바이스 버전이 지원되는 버전인지 확인하고, 지원되는 버전이면 로컬버전 지속 사용
                 *****************************/
                String str_result = "";
                // <<< write policy.json fail >>>
                int versionCode = AppUtils.getAppVersionCode(owner.context);

                // This branch reports code 102 and otherwise handles the two outcomes the same way
                // as the null-policy branch.
                if (!R.isPolicyVersionCurrent(owner.context, versionCode)) {

                    // 미지원버전
                    Log.d("ADCUpdateManager", "run()... write policy.json fail... 호출 액티비티에 콜백리스트 전달. 드로잉앱 종료.");
                    owner.returnValue.setType(2);
                    String errMsg = owner.context.getString(2131689653);
                    str_result = errMsg + "(code : 102)";
                    owner.returnValue.setStringValue(str_result);
                    owner.message = Message.obtain(owner.handler, 2, owner.returnValue);

                    owner.handler.sendMessage(owner.message);
                    return;
                } else {
                    // 지원버전

                    owner.returnValue.setType(6);
                    String errMsg = owner.context.getString(2131689653);
                    str_result = errMsg + "(code : 102)";
                    owner.returnValue.setStringValue(str_result);
                    owner.message = Message.obtain(owner.handler, 6, owner.returnValue);
                }
            }
        }

        // This is the single delivery point for branches that did not send and return earlier:
        // type 6 from a version-supported error, or type 1 after the update attempts. Branches
        // that sent type 2, or that returned after an update call reported true, never reach it.
        owner.handler.sendMessage(owner.message);
    }
}// 쓰레드 [ app_update_process_runnable ] 끝
