/*
 * Keeps two apps in step with the policy held in DialogHelper.galleryData.policy. updateDrawingApp
 * compares the policy's drawing app version with the installed version code and may send the user
 * to the store. updatePlayerApk downloads a player APK over HTTPS into a given directory when the
 * copy already there is older than the policy asks for. Results reach the caller only as Message
 * objects sent through the shared handler, each carrying the one returnValue: 1 success, 2 and 6
 * failure, 3 download progress, 4 store link. A true return means a message has been sent, and
 * false means none was.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import at.markushi.circlebutton.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import kr.co.jaldaro.AppUpdate.ReturnValueObject;

public final class AdcUpdateManager {

    static AdcUpdateManager instance;

    private final String logTag = "ADCUpdateManager";
    Context context;

    /**
     * The one ReturnValueObject passed with every message from this class; each send first sets
     * its type and value.
     */
    ReturnValueObject returnValue = null;
    Message message;
    Handler handler;

    /**
     * Set by updateDrawingApp from R.isPolicyVersionCurrent on its two non-store paths, and left
     * unchanged when that method returns early.
     */
    boolean playerDownloadNeeded;
    boolean messageSent;

    /**
     * Only creates returnValue; handler stays null here, so the caller must assign it before any
     * update method runs, since every path that sends uses it.
     */
    AdcUpdateManager(Context context) {
        this.context = context;
        returnValue = new ReturnValueObject();
    }

    /**
     * Resolves both paths to canonical form, so ".." parts and links are followed before the
     * prefix test, and returns false when either path cannot be resolved.
     */
    private static boolean isInsideDir(File dir, String path) {
        try {
            String base = dir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator is added so a sibling with a longer name does not match: base
            // "/data/dl" becomes "/data/dl/", which accepts "/data/dl/x.apk" but rejects
            // "/data/dl2/x.apk" and "/data/dl/../x.apk" (canonical "/data/x.apk").
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns 1 once the whole body has been written to destinationPath, and 2 on a status other
     * than 200, 202 or 206 or on any exception; the two status branches cover every code, so
     * callers test only for 1.
     */
    private int downloadFile(String downloadURL, String destinationPath) {
        int result = 0;

        URL url;
        HttpsURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;

        try {
            // The output file is opened before connecting, so the destination is created or
            // emptied even when the request then fails.
            os = new FileOutputStream(new File(destinationPath));

            url = new URL(downloadURL);

            // The cast throws for a non-HTTPS URL; the catch below turns that into result 2 like
            // any other failure.
            conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            conn.connect();

            // Only 200, 202 and 206 count as success; any other code, including redirects, returns
            // 2 without reading the body.
            int backupserverURLCheck = conn.getResponseCode();

            if (    backupserverURLCheck != 200 &&
                    backupserverURLCheck != 202 &&
                    backupserverURLCheck != 206
                    ) {
                result = 2;
                Log.d(logTag, "run()" + "..." + "urlConnection.getResponseCode() : " + backupserverURLCheck + " - 접속실패.. 다음 서버항목 + 같은파일 접속시도 !! - return : 2 통신실패 처리");

            } else if  (backupserverURLCheck==200 || backupserverURLCheck==202 || backupserverURLCheck==206){
                is = conn.getInputStream();
                // Taken from the response's Content-Length and used only as the divisor for the
                // progress percentage.
                int fileLength = conn.getContentLength();
                int total = 0;

                // write bytes to file
                byte[] buffer = new byte[16 * 1024];
                int read;
                int value;
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);

                    total += read;

                    Log.d("[ Utility ]", "getPercent()..." + "current : " + total);
                    Log.d("[ Utility ]", "getPercent()..." + "total : " + fileLength);

                    // Integer percentage of bytes written so far, e.g. 49152 of 196608 bytes gives
                    // 4915200 / 196608 = 25.
                    value = total * 100 / fileLength;

                    Log.d("[ Utility ]", "getPercent()..." + "value : " + value);

                    // Every chunk read sends a type 3 message with the current percentage,
                    // overwriting the shared message field each time.
                    returnValue.setType(3);
                    returnValue.setIntegerValue(value);
                    message = Message.obtain(handler, 3, returnValue);
                    handler.sendMessage(message);
                }

                result = 1;
            }
        } catch (Exception e) {
            // Covers I/O, URL and cast errors alike; a partial file may remain at destinationPath.
            result = 2;
        } finally {
            // close the streams using close method
            try {
                // Close errors are ignored because the result is already decided; the connection
                // is released afterwards either way.
                if (os != null)
                    os.close();

                if (is != null)
                    is.close();
            } catch (Exception e) {
            }

            // terminate HttpsURLConnection
            if (conn != null)
                conn.disconnect();
        }

        return result;
    }

    /**
     * Decides whether the player APK in downloadDir must be replaced and, if so, downloads, checks
     * size and version, and copies it to the player APK name. Returns false only when the existing
     * APK is already at or above the policy version; every other path sends exactly one final
     * message and returns true.
     */
    boolean updatePlayerApk(File downloadDir) {
        int resultDownload = 0;

        // No file server means no download URL can be built: fail with code 104. The
        // R.isPolicyVersionCurrent result for the installed version code picks message type 6 when
        // true and type 2 when false.
        if (DialogHelper.galleryData.policy.service.fileServer == null) {
            if (R.isPolicyVersionCurrent(context, AppUtils.getAppVersionCode(context))) {
                returnValue.setType(6);
                returnValue.setStringValue(context.getString(kr.co.jaldaro.adcglowboardclient.R.string.notification_app_update_failed_move_to_signin) + "(code : 104)");
                message = Message.obtain(handler, 6, returnValue);
            } else {
                Log.d(logTag, "run()" + "..." + "policyObject : null" + "..." + "호출 액티비티에 콜백리스트 전달. 드로잉앱 종료.");
                returnValue.setType(2);
                returnValue.setStringValue(context.getString(kr.co.jaldaro.adcglowboardclient.R.string.notification_app_update_failed_move_to_signin) + "(code : 104)");
                message = Message.obtain(handler, 2, returnValue);
            }
            handler.sendMessage(message);
            return true;
        }

        String download_old_apk_url;
        String download_new_apk_url;
        String new_download_new_apk_url = null;

        // download url 생성
        download_old_apk_url = "https://" + DialogHelper.galleryData.policy.service.fileServer + DialogHelper.galleryData.policy.service.mediaPath + "/" + DialogHelper.galleryData.policy.packageData.playerMediaName;

        // The new media name is used only outside the rooted canvas build and only when the policy
        // provides it; otherwise the download uses the old media URL.
        if (!AppConfig.rootedCanvasVersion) {
            if (DialogHelper.galleryData.policy.packageData.newPlayerMediaName != null) {
                new_download_new_apk_url = "https://" + DialogHelper.galleryData.policy.service.fileServer + DialogHelper.galleryData.policy.service.mediaPath + "/" + DialogHelper.galleryData.policy.packageData.newPlayerMediaName;
            }
        }

        if (new_download_new_apk_url != null) {
            download_new_apk_url = new_download_new_apk_url;
        } else {
            download_new_apk_url = download_old_apk_url;
        }

        // download path 생성
        String download_old_apk_path = downloadDir.getAbsolutePath() + "/" + DialogHelper.galleryData.policy.packageData.playerMediaName;
        String download_new_apk_path = null;
        // The download path follows newPlayerAppVersion, not newPlayerMediaName, matching the
        // version and size choices further down.
        if (DialogHelper.galleryData.policy.packageData.newPlayerAppVersion != null && !AppConfig.rootedCanvasVersion) {
            download_new_apk_path = downloadDir.getAbsolutePath() + "/" + DialogHelper.galleryData.policy.packageData.newPlayerMediaName;
        }

        String download_apk_path = download_old_apk_path;
        if (download_new_apk_path != null) {
            download_apk_path = download_new_apk_path;
        } else {
            download_apk_path = download_old_apk_path;
        }

        Log.d(logTag, "run()" + "..." + "download_old_apk_path : " + download_apk_path);

        // The downloaded file keeps its media name; only after the checks pass is it copied to
        // this player APK name, which is the file whose version is compared.
        String player_apk_path = downloadDir.getAbsolutePath() + "/" + DialogHelper.galleryData.policy.packageData.playerApkName;
        File existing_player_apk = new File(player_apk_path);
        // -1 stands for "no usable existing APK", so any policy version of 0 or more triggers a
        // download.
        int nExisting_PlayerAPK_Version = -1;
        // When either path resolves outside downloadDir, the existing file is neither read nor
        // deleted, and the download is replaced by result 2, which leads to failure code 107.
        boolean bPathsInside = isInsideDir(downloadDir, download_apk_path) && isInsideDir(downloadDir, player_apk_path);

        //미리 다운받아둔 player.apk 있는경우
        boolean bIsDeleted;
        Log.d(logTag, "existing_player_apk>>>>>>>>>>>>." + (existing_player_apk) + ":exists:" + (existing_player_apk.exists()));
        // An existing APK whose package info cannot be read is deleted, leaving the version at -1
        // so a fresh download follows.
        if (bPathsInside && true == existing_player_apk.exists()) {
            try {
                // check version of apk
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(player_apk_path, 0);
                Log.d(logTag, "existing_player_apk packageinfi>>>>>>>>>>>>." + (info.versionName) + ":player_apk_path:" + (player_apk_path));
                if (info == null || info.versionName == null) {
                    Log.d(logTag, "run()" + "..." + "player apk file is crashed.");
                    bIsDeleted = existing_player_apk.delete();
                    Log.d(logTag, "run()" + "..." + "existing_player_apk bIsDeleted : " + (bIsDeleted));
                } else {
                    nExisting_PlayerAPK_Version = info.versionCode;
                }

            } catch (Exception e) {
                Log.d(logTag, "run()" + "..." + "Failed to extract version info from apk\n" + e.getMessage());
                e.printStackTrace();
                bIsDeleted = existing_player_apk.delete();
                Log.d(logTag, "run()" + "..." + "existing_player_apk bIsDeleted : " + (bIsDeleted));
            }

        }

        //정책에서 해당 APK 버전 읽어옴...
        String playerAppVersion = DialogHelper.galleryData.policy.packageData.playerAppVersion;
        int nPolicyPlayerAPKVersion = 0;

        // Uses the same condition as the download path, so the version compared matches the file
        // that is downloaded.
        if (DialogHelper.galleryData.policy.packageData.newPlayerAppVersion != null && !AppConfig.rootedCanvasVersion) {
            playerAppVersion = DialogHelper.galleryData.policy.packageData.newPlayerAppVersion;
        }

        // A null or non-numeric version throws out of this method without sending any message.
        nPolicyPlayerAPKVersion = Integer.parseInt(playerAppVersion);

        Log.d(logTag, "run()" + "..." + "nPolicyPlayerAPKVersion : " + nPolicyPlayerAPKVersion
                + ":nExisting_PlayerAPK_Version:" + (nExisting_PlayerAPK_Version));
        // Example: existing 12 and policy 13 download; existing 13 or 14 skip straight to return
        // false.
        if (nExisting_PlayerAPK_Version < nPolicyPlayerAPKVersion) {
            //기존 같은 이름파일 있는경우 삭제
            if (bPathsInside && true == existing_player_apk.exists()) {
                bIsDeleted = existing_player_apk.delete();
                Log.d(logTag, "run()" + "..." + "existing_player_apk bIsDeleted : " + (bIsDeleted));
            }

            resultDownload = bPathsInside ? downloadFile(download_new_apk_url, download_apk_path) : 2;

            // Any download failure, including a path outside downloadDir, ends with code 107,
            // typed 6 or 2 by the same R check as above.
            if (resultDownload != 1) {
                // 다운로드 실패
                if (R.isPolicyVersionCurrent(context, AppUtils.getAppVersionCode(context))) {
                    returnValue.setType(6);
                    returnValue.setStringValue(context.getString(kr.co.jaldaro.adcglowboardclient.R.string.notification_app_update_failed_move_to_signin) + "(code : 107)");
                    message = Message.obtain(handler, 6, returnValue);
                } else {
                    Log.d(logTag, "run()" + "..." + "player.apk 다운로드 실패 !!!");
                    returnValue.setType(2);
                    returnValue.setStringValue(context.getString(kr.co.jaldaro.adcglowboardclient.R.string.notification_app_update_failed_move_to_signin) + "(code : 107)");
                    message = Message.obtain(handler, 2, returnValue);
                }

                handler.sendMessage(message);
                return true;
            } else {
                //다운로드 성공한경우... 파일사이즈 체크 후 player apk 경로로 복사

                File downloadfile = new File(download_apk_path);

                // The byte count on disk must equal the policy size exactly; the initial 1 is
                // always replaced by one of the two branches below.
                long len = downloadfile.length();

                long nPolicyPlayerAPKSize = 1;

                if (DialogHelper.galleryData.policy.packageData.newPlayerAppVersion != null && !AppConfig.rootedCanvasVersion) {
                    nPolicyPlayerAPKSize = DialogHelper.galleryData.policy.packageData.newPlayerMediaSize;
                } else {

                    //정책에서 해당 APK 사이즈 읽어옴...
                    nPolicyPlayerAPKSize = DialogHelper.galleryData.policy.packageData.playerMediaSize;
                }

                boolean bIsSuccess = false;

                // Example: a policy size of 5242880 with 5242880 bytes on disk allows the copy;
                // 5242879 skips it and falls through to code 105.
                if (len == nPolicyPlayerAPKSize) {
                    bIsSuccess = AppUtils.copyFile2(download_apk_path, player_apk_path);
                }

                //파일사이즈 같고 복사 성공 한경우...
                if (true == bIsSuccess) {
                    Log.d(logTag, "run()" + "..." + "ADCGlowBoardServer.apk 파일로 복사 성공 !!!");

                    //기존 다운로드 apk 파일 삭제 진행
                    File downloadfileDelete = new File(download_apk_path);
                    // The downloaded copy is removed once copied; a failed delete is only logged
                    // and does not change the result.
                    if (true == downloadfileDelete.exists()) {
                        bIsDeleted = downloadfileDelete.delete();
                        if (true == bIsDeleted) {
                            Log.d(logTag, "run()" + "..." + "기존 다운로드 apk 파일 삭제 성공 !!!" + "\n" + "download_apk_path : " + download_apk_path);
                        } else {
                            Log.d(logTag, "run()" + "..." + "기존 다운로드 apk 파일 삭제 실패 !!!" + "\n" + "download_apk_path : " + download_apk_path);
                        }
                    }

                    try {
                        PackageManager pm = context.getPackageManager();
                        PackageInfo info = pm.getPackageArchiveInfo(player_apk_path, 0);
                        // Unreadable package info after the copy falls through to the code 105
                        // failure below.
                        if (info == null || info.versionName == null) {

                        } else {

                            int version_code = info.versionCode;

                            Log.d(logTag, "run()" + "..." + "player apk file version_code : " + version_code);
                            Log.d(logTag, "run()" + "..." + "nPolicyPlayerAPKVersion : " + nPolicyPlayerAPKVersion);

                            // 정책의 player 버젼과 해당 apk 파일의 버젼 같은지 체크
                            if (version_code == nPolicyPlayerAPKVersion) {
                                int nCurrAppVrsn = AppUtils.getAppVersionCode(context);

                                // The installed app's version code is written as text to
                                // "ConfirmFolicy.chk" in the app's private files directory through
                                // R.writeStringToFile before the success message is sent.
                                String storeDrawingPath = context.getFileStreamPath("ConfirmFolicy.chk").getPath();
                                Log.i("FirstConfirmPolicy", "currVresion : " + nCurrAppVrsn + " : " + storeDrawingPath );
                                R.writeStringToFile(storeDrawingPath, String.valueOf(nCurrAppVrsn));

                                returnValue.setType(1);
                                returnValue.setStringValue(context.getString(kr.co.jaldaro.adcglowboardclient.R.string.notification_receive_policy));
                                message = Message.obtain(handler, 1, returnValue);
                                handler.sendMessage(message);
                                return true;
                            }
                        }
                    }
                    catch (Exception e) {
                        // An exception while checking the copied APK also ends in the code 105
                        // failure below.
                        Log.d(logTag, "run()" + "..." + "DOWNLOAD_SUCCESS" + "\n" + "Failed to extract version info from apk\n" + e.getMessage());
                        e.printStackTrace();
                    }
                }

                // A size that differs from the policy's, a failed copy or a version that differs
                // all fail the update.
                if (R.isPolicyVersionCurrent(context, AppUtils.getAppVersionCode(context))) {
                    returnValue.setType(6);
                    returnValue.setStringValue(context.getString(kr.co.jaldaro.adcglowboardclient.R.string.notification_app_update_failed_move_to_signin) + "(code : 105)");
                    message = Message.obtain(handler, 6, returnValue);
                } else {
                    returnValue.setType(2);
                    returnValue.setStringValue(context.getString(kr.co.jaldaro.adcglowboardclient.R.string.notification_app_update_failed_move_to_signin) + "(code : 105)");
                    message = Message.obtain(handler, 2, returnValue);
                }
                // Size mismatch, failed copy, unreadable info or a version mismatch all reach this
                // single send, with code 105.
                handler.sendMessage(message);
                return true;
            }
        }

        // Reached only when the existing player APK is already at or above the policy version; no
        // message is sent, so the caller carries on.
        return false;
    }

    /**
     * Checks the policy's drawing app version against the installed version code. Returns true
     * after sending a code 103 failure or a type 4 store link, and false otherwise, with
     * playerDownloadNeeded set for the caller.
     */
    boolean updateDrawingApp(File downloadDir) {

        // Same no-file-server failure as the player update, but with code 103.
        if (DialogHelper.galleryData.policy.service.fileServer == null) {
            if (R.isPolicyVersionCurrent(context, AppUtils.getAppVersionCode(context))) {
                returnValue.setType(6);
                returnValue.setStringValue(context.getString(kr.co.jaldaro.adcglowboardclient.R.string.notification_app_update_failed_move_to_signin) + "(code : 103)");
                message = Message.obtain(handler, 6, returnValue);
            } else {
                Log.d(logTag, "run()" + "..." + "policyObject : null" + "..." + "호출 액티비티에 콜백리스트 전달. 드로잉앱 종료.");
                returnValue.setType(2);
                returnValue.setStringValue(context.getString(kr.co.jaldaro.adcglowboardclient.R.string.notification_app_update_failed_move_to_signin) + "(code : 103)");
                message = Message.obtain(handler, 2, returnValue);
            }
            handler.sendMessage(message);
            return true;
        }

        // drawing app정보 가져옴.
        // drawing app version
        int nPolicyDrawingAppVersion = 0;

        // A missing or non-numeric policy version leaves 0, which is not above any positive
        // installed version code, so the else branch runs.
        try {
            String drawingAppVersion = DialogHelper.galleryData.policy.packageData.drawingAppVersion;
            nPolicyDrawingAppVersion = Integer.parseInt(drawingAppVersion);
        } catch (Exception e){

        }

        Log.d(logTag, "run()" + "..." + "nPolicyDrawingAppVersion : " + nPolicyDrawingAppVersion);

        // 클라이언트(현재 App)의 버전 체크
        int nMyDrawingAppVerssion = AppUtils.getAppVersionCode(context);

        Log.d(logTag, "run()" + "..." + "nMyDrawingAppVerssion : " + nMyDrawingAppVerssion);

        // The dotted version name, not the version code, is what gets compared with the store's
        // version.
        String advanceVersion = AppUtils.getAppVersionName(context);

        //policy.json에서 읽어온 drawingApp의 버젼이 현재 앱 버젼보다 높을경우, 버젼업데이트 진행
        if (nPolicyDrawingAppVersion > nMyDrawingAppVerssion) {
            //구글 스토어에서 버젼비교하여 마켓으로 이동여부 ui 쪽에 콜백
            String appPackageName = AppUtils.getAppPackageName(context);
            // A null or empty store version skips the comparison, leaving nAdvanceOnStoreVersion
            // at 0, so no store message is sent.
            String onStoreVersion = AppUtils.fetchStoreVersion(appPackageName);
            int nAdvanceOnStoreVersion = 0;
            int dot1 = 0;
            int dot2 = 0;
            if (null != onStoreVersion && !onStoreVersion.isEmpty()) {
                try {
                    int onStore_c1 = 0;
                    int onStore_c2 = 0;
                    int onStore_c3 = 0;

                    // Splits at the first and last dot into three numbers, e.g. "2.10.3" gives 2,
                    // 10 and 3. A string with one dot, such as "2.10", makes dot1 equal dot2, so
                    // the middle substring is empty and parseInt throws; the catch leaves
                    // nAdvanceOnStoreVersion at 0.
                    dot1 = onStoreVersion.indexOf('.');
                    dot2 = onStoreVersion.lastIndexOf('.');
                    onStore_c1 = Integer.parseInt(onStoreVersion.substring(0, dot1));
                    onStore_c2 = Integer.parseInt(onStoreVersion.substring(dot1+1, dot2));
                    onStore_c3 = Integer.parseInt(onStoreVersion.substring(dot2+1));

                    int drawing_c1 = 0;
                    int drawing_c2 = 0;
                    int drawing_c3 = 0;

                    dot1 = advanceVersion.indexOf('.');
                    dot2 = advanceVersion.lastIndexOf('.');
                    drawing_c1 = Integer.parseInt(advanceVersion.substring(0, dot1));
                    drawing_c2 = Integer.parseInt(advanceVersion.substring(dot1+1, dot2));
                    drawing_c3 = Integer.parseInt(advanceVersion.substring(dot2+1));

                    // Field-by-field comparison, e.g. store "2.1.0" against installed "2.0.9":
                    // majors are equal and 1 > 0, so the store is newer.
                    if( (onStore_c1 > drawing_c1) ||
                            (onStore_c1 == drawing_c1 && onStore_c2 > drawing_c2) ||
                            (onStore_c1 == drawing_c1 && onStore_c2 == drawing_c2 && onStore_c3 > drawing_c3)
                    ) {
                        // One above the installed code is only a marker that makes the test below
                        // pass.
                        nAdvanceOnStoreVersion = nMyDrawingAppVerssion + 1;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Store newer: sends a type 4 message whose string is AppConfig.storeUrl followed by
            // the package name.
            if ( nAdvanceOnStoreVersion > nMyDrawingAppVerssion) {
                // 스토어로 이동하기 위한 정보넘겨주고 리턴하면 됨.
                returnValue.setType(4);
                returnValue.setStringValue(AppConfig.storeUrl + AppUtils.getAppPackageName(context));
                message = Message.obtain(handler, 4, returnValue);
                handler.sendMessage(message);
                return true;
            }

            // Policy newer but store not: when R.isPolicyVersionCurrent returns true for the
            // policy version, every file with the "apk" extension in downloadDir is passed for
            // deletion through R.deleteFilesWithExtension.
            playerDownloadNeeded = R.isPolicyVersionCurrent(context, nPolicyDrawingAppVersion);
            if (playerDownloadNeeded)
                R.deleteFilesWithExtension(downloadDir.getAbsolutePath(), "apk");
            Log.d(logTag, "run()" + "..." + "AdcServer 에서 버젼업이 되었으나 마켓에서 승인되지 않은 상태임. "
                    + " bIsPlayerAPKDownloadNeeds : " + playerDownloadNeeded);

        } else {
            //policy.json의 drawing 앱 버젼이 현재 앱 버젼 이하인 경우
            playerDownloadNeeded = R.isPolicyVersionCurrent(context, nPolicyDrawingAppVersion);
            Log.d(logTag, "run()" + "..." + "policy.json - drawing app 최신버전 <= 현재 폰에 설치된 드로잉앱 버전... 이미 드로잉앱은 최신버전으로 업데이트 완료된 상태.."
                    + " bIsPlayerAPKDownloadNeeds : " + playerDownloadNeeded);

        }

        // Both non-store branches send nothing; the caller reads playerDownloadNeeded to decide on
        // the player update.
        return false;
    }
}
