/*
 * Static helpers shared across the client: reading this package's version code and name, parsing
 * build numbers out of version and SSID strings, scraping a version string from a store page, and
 * binding the process to Wi-Fi. The device registry helpers all delegate to the ADCXmlInfoManager
 * singleton, whose file is RegDevices.xml inside ADCGlowBoardApplication.configPathBuffer. The
 * file helpers use NIO channels, whole-file locks and a FileSync.syncDisks call after a successful
 * copy, write or read. Caught failures become return values such as 0, -1, an empty string, null
 * or false, and are printed with printStackTrace.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;

public final class AppUtils {
    /**
     * Public mutable slot shared across the app; no method here reads or writes it.
     */
    public static String lastValue;

    /**
     * Returns the installed versionCode of this package. 0 comes back both for a null context and
     * for a failed package lookup, so callers cannot tell those cases apart.
     */
    public static int getAppVersionCode(Context param) {
        Log.d("[ Utility ]", "getThisAppVersionCode() - START");

        if (param != null) {
            PackageManager pm = param.getPackageManager();
            PackageInfo pmPackageInfo;

            try {
                pmPackageInfo = pm.getPackageInfo(param.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.d("[ Utility ]", "getThisAppVersionCode() - NameNotFoundException - return 0");
                return 0;
            }

            Log.d("[ Utility ]", "getThisAppVersionCode() - END - nVersionCode : " + pmPackageInfo.versionCode);

            return pmPackageInfo.versionCode;
        } else {
            Log.d("[ Utility ]", "getThisAppVersionCode() -- param context : null -- return 0");
            return 0;
        }
    }

    /**
     * Only strings containing "noreg" or "norel" yield a number: the text after the last hyphen,
     * with every 'R' removed, is parsed. Example: "1.0-noreg-R42" gives "R42", then "42", then 42.
     * Without a hyphen the whole string is parsed; that fails because it holds the marker text, so
     * the result is -1. Null, empty and other strings also give -1.
     */
    public static int parseBuildNumber(String versionText) {
        if (versionText == null || versionText.isEmpty()) {
            return -1;
        }
        if (versionText.contains("noreg") || versionText.contains("norel")) {
            int hyphen = versionText.lastIndexOf('-');
            String buildPart = versionText.substring(hyphen + 1).replace("R", "");
            try {
                return Integer.parseInt(buildPart);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Same lookup as getAppVersionCode but for versionName. The empty string stands for a null
     * context or a failed lookup.
     */
    public static String getAppVersionName(Context context) {
        Log.d("[ Utility ]", "getThisAppVersionCode() - START");

        if (context != null) {
            PackageManager pm = context.getPackageManager();
            String versionName;
            try {
                versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.d("[ Utility ]", "getThisAppVersionCode() - NameNotFoundException - return 0");
                versionName = "";
            }

            Log.d("[ Utility ]", "getThisAppVersionCode() - END - nVersionCode : " + versionName);

            return versionName;
        } else {
            Log.d("[ Utility ]", "getThisAppVersionCode() -- param context : null -- return 0");
            return "";
        }
    }

    /**
     * Every registry helper goes through the shared ADCXmlInfoManager instance, so all callers
     * see one device list.
     */
    public static ArrayList<RegisteredDevice> getRegDevices() {
        ADCXmlInfoManager r = ADCXmlInfoManager.getInstance();
        return r.getDevices();
    }

    public static void saveRegDevices() {
        ADCXmlInfoManager r = ADCXmlInfoManager.getInstance();
        // Reads the configured directory's file under the fixed name that getRegisteredApp and
        // backupRegDevices also use.
        r.readFile(ADCGlowBoardApplication.configPathBuffer.toString(), "RegDevices.xml");
    }

    /**
     * Returns null when RegDevices.xml is missing on disk, without asking the manager. Otherwise
     * it returns the manager's findApp result for key; the file is only checked for existence
     * here, not read.
     */
    public static RegisteredDevice getRegisteredApp(String key) {
        ADCXmlInfoManager r = ADCXmlInfoManager.getInstance();
        String path = ADCGlowBoardApplication.configPathBuffer.toString() + "/RegDevices.xml";
        boolean exists = AppUtils.fileExists(path);

        if (true == exists) {
            RegisteredDevice device = r.findApp(key);
            System.out.println("get reg inf>>>>>>>>>" + device);
            return device;
        }

        return null;
    }

    /**
     * Blocks the calling thread until external storage reports MEDIA_MOUNTED, then returns its
     * absolute path. It polls once per second with no limit on attempts. Every other state is only
     * logged.
     */
    public static String getInnerSdCardPath() {
        while (true) {
            String strSDCardPath = "";

            String ExternalStorageState = Environment.getExternalStorageState();

            if (true == Environment.MEDIA_MOUNTED.equals(ExternalStorageState)) {
                Log.d("[ Utility ]", "getInnerSDCardPath() - ExternalStorageState : MEDIA_MOUNTED");
                strSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                Log.d("[ Utility ]", "getInnerSDCardPath() - strSDCardPath : " + strSDCardPath);
                return strSDCardPath;
            } else {
                if (true == Environment.MEDIA_BAD_REMOVAL.equalsIgnoreCase(ExternalStorageState)) {
                    Log.d("[ Utility ]", "getInnerSDCardPath() - ExternalStorageState : MEDIA_BAD_REMOVAL : Storage state if the media was removed before it was unmounted");
                } else if (true == Environment.MEDIA_CHECKING.equalsIgnoreCase(ExternalStorageState)) {
                    Log.d("[ Utility ]", "getInnerSDCardPath() - ExternalStorageState : MEDIA_CHECKING : Storage state if the media is present and being disk-checked");
                } else if (true == Environment.MEDIA_MOUNTED_READ_ONLY.equalsIgnoreCase(ExternalStorageState)) {
                    Log.d("[ Utility ]", "getInnerSDCardPath() - ExternalStorageState : MEDIA_MOUNTED_READ_ONLY : Storage state if the media is present and mounted at its mount point with read-only access");
                } else if (true == Environment.MEDIA_NOFS.equalsIgnoreCase(ExternalStorageState)) {
                    Log.d("[ Utility ]", "getInnerSDCardPath() - ExternalStorageState : MEDIA_NOFS : Storage state if the media is present but is blank or is using an unsupported filesystem");
                } else if (true == Environment.MEDIA_REMOVED.equalsIgnoreCase(ExternalStorageState)) {
                    Log.d("[ Utility ]", "getInnerSDCardPath() - ExternalStorageState : MEDIA_REMOVED : Storage state if the media is not present");
                } else if (true == Environment.MEDIA_SHARED.equalsIgnoreCase(ExternalStorageState)) {
                    Log.d("[ Utility ]", "getInnerSDCardPath() - ExternalStorageState : MEDIA_SHARED : Storage state if the media is present not mounted, and shared via USB mass storage");
                } else if (true == Environment.MEDIA_UNKNOWN.equalsIgnoreCase(ExternalStorageState)) {
                    Log.d("[ Utility ]", "getInnerSDCardPath() - ExternalStorageState : MEDIA_UNKNOWN : Unknown storage state, such as when a path isn't backed by known storage media");
                } else if (true == Environment.MEDIA_UNMOUNTABLE.equalsIgnoreCase(ExternalStorageState)) {
                    Log.d("[ Utility ]", "getInnerSDCardPath() - ExternalStorageState : MEDIA_UNMOUNTABLE : Storage state if the media is present but cannot be mounted. Typically this happens if the file system on the media is corrupted");
                } else if (true == Environment.MEDIA_UNMOUNTED.equalsIgnoreCase(ExternalStorageState)) {
                    Log.d("[ Utility ]", "getInnerSDCardPath() - ExternalStorageState : MEDIA_UNMOUNTED : Storage state if the media is present but not mounted");
                }

                Log.d("[ Utility ]", "getInnerSDCardPath() - SD카드 마운트 체크 : 실패 -> mount 재시도");

                // An interrupt is caught and the loop goes on, so interrupting the thread does not
                // end the wait.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the registry file only when the registry holds a list; otherwise nothing is
     * written and false is returned.
     */
    public static boolean backupRegDevices() {
        ADCXmlInfoManager r = ADCXmlInfoManager.getInstance();

        // When hasError() is true, nothing is written and false is returned. Otherwise this
        // returns backupFile's result for the same directory and file name that saveRegDevices
        // reads.
        if (false == r.hasError()) {
            return r.backupFile(ADCGlowBoardApplication.configPathBuffer.toString(), "RegDevices.xml");
        }

        return false;
    }

    /**
     * Downloads the store page for appPackage and takes the text between the softwareVersion">
     * marker and the next '<', trimmed. Example: a body holding softwareVersion"> 2.3.1 </div>
     * returns "2.3.1". Returns null if the connection throws, if the response is not 200 (the body
     * then stays empty), or if the marker is absent.
     */
    public static String fetchStoreVersion(String appPackage) {
        String parsed = "";
        String res = null;

        URL marketURL;

        try {
            marketURL = new URL(AppConfig.storeUrl + appPackage);
            HttpURLConnection conn = (HttpURLConnection) marketURL.openConnection();
            if (conn == null) {
                return null;
            }

            // Only the connect phase has a 5-second limit; no read timeout is set, so reading uses
            // the connection's default.
            conn.setConnectTimeout(5000);
            conn.setUseCaches(false);
            conn.setDoOutput(true);

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String str;
                // readLine drops line breaks, so the page is joined into one string and the marker
                // search does not depend on line layout.
                while ((str = reader.readLine()) != null) {
                    parsed += str;
                }
                reader.close();
            }

            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String rawTag = "softwareVersion\">";
        int idx = parsed.indexOf(rawTag);

        if (idx != -1) {
            // The value is looked for only in the 100 characters after the marker, and cut at the
            // first '<' in that window.
            String sub = parsed.substring(idx + rawTag.length(), idx + rawTag.length() + 100);
            res = sub.substring(0, sub.indexOf("<")).trim();
        }

        return res;
    }

    /**
     * Returns null for a null context or a null package name; otherwise the context's package
     * name.
     */
    public static String getAppPackageName(Context context) {
        Log.d("[ Utility ]", "getThisAppPackageName() - START");

        if (context == null) {
            Log.d("[ Utility ]", "getThisAppPackageName() -- param context : null -- return null");
            return null;
        }

        String strMyPkgName = context.getPackageName();

        if (strMyPkgName == null) {
            Log.d("[ Utility ]", "getThisAppPackageName() -- strMyPkgName : null -- return null");
            return null;
        }

        Log.d("[ Utility ]", "getThisAppPackageName() -- strMyPkgName : " + strMyPkgName);

        return strMyPkgName;
    }

    /**
     * Splits ssidText on '-' and returns the token at the zero-based fieldIdx. Null comes back for
     * empty text, a negative index, or an index past the last token. StringTokenizer skips empty
     * tokens, so "A--B" yields two tokens, not three.
     */
    public static String parseInfoFromSsid(String ssidText, int fieldIdx) {
        Log.d("[ Utility ]", "parseInfoFromSSID() - START");

        if (ssidText == null || ssidText.length() <= 0) {
            Log.d("[ Utility ]", "parseInfoFromSSID() - strSSID : null or size <= 0 - return null");
            return null;
        }

        if (fieldIdx < 0) {
            Log.d("[ Utility ]", "parseInfoFromSSID() - SerialInfoPos < 0 - return null");
            return null;
        }

        ArrayList<String> tokenList = new ArrayList<>();
        StringTokenizer strToken = new StringTokenizer(ssidText, "-");

        int cntChk = 0;
        while (strToken.hasMoreTokens()) {
            String result = strToken.nextToken();

            ++cntChk;

            Log.d("[ Utility ]", "parseInfoFromSSID() - strToken : " + result);
            Log.d("[ Utility ]", "parseInfoFromSSID() - chkcnt : " + cntChk);

            tokenList.add(result);
        }

        // cntChk holds the token count, and the pre-decrement turns it into the last valid index.
        // Example: "AA-BB-CC-R12" has 4 tokens and last index 3, so fieldIdx 3 passes and fieldIdx
        // 4 returns null.
        if (--cntChk < fieldIdx) {
            Log.d("[ Utility ]", "parseInfoFromSSID() - Param SerialInfoPos is bigger than maximun count of parse result. return null");
            return null;
        }

        String strResult = tokenList.get(fieldIdx);

        // Only field 3 has its 'R' characters stripped, so the example above returns "12".
        if (fieldIdx == 3) {
            strResult = strResult.replace("R", "");
        }

        Log.d("[ Utility ]", "parseInfoFromSSID() - strResult : " + strResult);
        Log.d("[ Utility ]", "parseInfoFromSSID() - END");

        return strResult;
    }

    /**
     * With bindWifi true on API 21 or later, this asks ConnectivityManager for a Wi-Fi network.
     * The process is bound only later, when NetworkBindCallback sees that network become
     * available, so this call returns before any binding happens. With false, it clears the
     * process binding using the API the device offers. Below API 21 neither branch does anything.
     */
    public static void setNetworkBinding(Context context, boolean bindWifi) {
        if (bindWifi) {
            if (Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                connectivityManager.requestNetwork(builder.build(), new NetworkBindCallback(connectivityManager));
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.bindProcessToNetwork(null);
        } else if (Build.VERSION.SDK_INT >= 21) {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
    }

    /**
     * Creates the directory and any missing parents. The result of mkdirs is ignored, so a
     * failure, or a plain file already at path, goes unreported.
     */
    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /**
     * Only calls the manager's removeDevice; this method writes nothing to RegDevices.xml.
     */
    public static void deleteRegDevice(String key) {
        ADCXmlInfoManager r = ADCXmlInfoManager.getInstance();
        r.removeDevice(key);
    }

    public static void logDebug(String tag, String text) {
        Log.d(tag, text);
    }

    /**
     * Copies origin to target through file channels. It returns true on success, and false for a
     * null or empty path, an IOException, or a channel that fails to close. FileOutputStream
     * creates or truncates the target before copying.
     */
    public static boolean copyFile2(String origin, String target) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel inCh = null;
        FileChannel outCh = null;
        if (origin == null || "".equals(origin) || target == null
                || "".equals(target)) {
            Log.d("[ Utility ]", "copyFileEx() - 원본파일 존재하지 않음. false 리턴");
        } else {

            try {
                fis = new FileInputStream(origin);
                fos = new FileOutputStream(target);

                inCh = fis.getChannel();
                outCh = fos.getChannel();

                // Each pass reads up to 1024 bytes. A full read is written by resetting the
                // position to 0, with the limit still at capacity. A short read is flipped so that
                // only the bytes read are written. Example: a 2500-byte file gives reads of 1024,
                // 1024 and 452, then -1 ends the loop.
                int maxCount = 1024;
                ByteBuffer buf = ByteBuffer.allocate(maxCount);

                while (true) {
                    int i = inCh.read(buf);

                    if (i == -1)
                        break;
                    if (i == maxCount) {
                        buf.position(0);
                    } else {
                        buf.flip();
                    }
                    outCh.write(buf);

                    if (i == maxCount) {
                        buf.rewind();
                    } else {
                        buf.clear();
                    }
                }
                // end while
                Log.d("[ Utility ]", "copyFileEx() - doSync");
                // The sync runs after the copy loop but before the channels are closed in finally.
                FileSync.syncDisks();

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (inCh != null) {
                    try {
                        inCh.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                if (outCh != null) {

                    try {
                        outCh.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }

            Log.d("[ Utility ]", "copyFile() - 함수종료.. 파일복사 결과 : " + true);
            return true;
        }

        return false;
    }

    /**
     * Replaces the file's contents with strContents under an exclusive lock over the whole range,
     * then syncs. If either argument is empty, nothing happens and false is returned. An I/O
     * failure also returns false.
     */
    public static boolean writeFileLocked(String strFilePath, String strContents) {
        Log.d("[ Utility ]", "NIOFileWrite() - START");

        if (strFilePath.length() > 0 && strContents.length() > 0) {
            FileOutputStream fOS = null;
            FileChannel fC = null;
            FileLock fL = null;

            Log.d("[ Utility ]", "NIOFileWrite() - strFilePath : " + strFilePath);
            Log.d("[ Utility ]", "NIOFileWrite() - strContents : " + strContents);

            try {
                fOS = new FileOutputStream(strFilePath, false);
                fC = fOS.getChannel();

                // lock() blocks until no other program holds an overlapping lock. Because this
                // lock is exclusive, it also waits out the shared locks that readFileLocked takes.
                fL = fC.lock(0, Long.MAX_VALUE, false);

                Log.d("[ Utility ]", "NIOFileWrite() - File Lock : START - FILE PATH : " + strFilePath + ", LOCK STATUS : " + fL.isValid());

                // getBytes uses the platform default charset, the same one readFileLocked decodes
                // with.
                fC.write(ByteBuffer.wrap(strContents.getBytes()));

                fL.release();

                Log.d("[ Utility ]", "NIOFileWrite() - File Lock : END - FILE PATH : " + strFilePath + ", LOCK STATUS : " + fL.isValid());

                fC.close();
                fOS.close();

                Log.d("[ Utility ]", "NIOFileWrite() - doSync");
                FileSync.syncDisks();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.d("[ Utility ]", "NIOFileWrite() - " + e.getMessage() + " - STOP");
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("[ Utility ]", "NIOFileWrite() - " + e.getMessage() + " - STOP");
                return false;
            }

            Log.d("[ Utility ]", "NIOFileWrite() - END");
            return true;
        } else {
            Log.d("[ Utility ]", "NIOFileWrite() - strFilePath length : 0 - STOP");
        }

        return false;
    }

    /**
     * Reads the whole file as a string under a shared lock over the full range. Returns null for
     * an empty path or any I/O error, and "" for an empty file.
     */
    public static String readFileLocked(String strFilePath) {
        Log.d("[ Utility ]", "NIOFileRead() - START");

        FileInputStream fIS = null;
        FileChannel fC = null;
        FileLock fL = null;

        String strResult = null;

        if (strFilePath.length() <= 0) {
            Log.d("[ Utility ]", "NIOFileRead() - strFilePath length : 0 - STOP");
            return strResult;
        }

        try {
            fIS = new FileInputStream(strFilePath);
            fC = fIS.getChannel();

            fL = fC.lock(0, Long.MAX_VALUE, true);

            Log.d("[ Utility ]", "NIOFileRead() - File Lock : START - FILE PATH : " + strFilePath + ", LOCK STATUS : " + fL.isValid());

            // The buffer is sized to the channel's current length, cast to int, and filled by a
            // single read call.
            ByteBuffer byteChar = ByteBuffer.allocate((int) fC.size());
            fC.read(byteChar);
            byteChar.flip();

            byte[] array = new byte[byteChar.limit()];
            byteChar.get(array);
            strResult = new String(array);

            Log.d("[ Utility ]", "NIOFileRead() - strResult : " + strResult);

            fL.release();

            Log.d("[ Utility ]", "NIOFileRead() - File Lock : END - FILE PATH : " + strFilePath + ", LOCK STATUS : " + fL.isValid());

            fC.close();
            fIS.close();

            Log.d("[ Utility ]", "NIOFileWrite() - doSync");
            FileSync.syncDisks();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("[ Utility ]", "NIOFileRead() - END");
        return strResult;
    }

    public static void saveDevices(ArrayList<CanvasDevice> list) {
        ADCXmlInfoManager r = ADCXmlInfoManager.getInstance();
        r.saveDevices(list);
    }

    /**
     * Returns the manager's hasError() result unchanged, the same flag backupRegDevices checks
     * before writing.
     */
    public static boolean hasRegDevices() {
        ADCXmlInfoManager r = ADCXmlInfoManager.getInstance();
        return r.hasError();
    }

    public static void saveRegisteredApps(ArrayList<RegisteredDevice> list) {
        ADCXmlInfoManager r = ADCXmlInfoManager.getInstance();
        r.saveApps(list);
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        boolean exists = file.exists();
        return exists;
    }

    /**
     * Returns the MD5 digest of input as 32 uppercase hex characters, or null if the MD5 algorithm
     * is unavailable.
     */
    public static String md5Hex(String input) {
        String result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(input.getBytes(), 0, input.length());
            byte[] digest = md5.digest();
            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so -1 prints as "FF".
                buf.append(String.format("%02X", 0xFF & digest[i]));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes strPath and everything beneath it, depth first, so each directory is empty before
     * its own delete. Delete results are ignored. If strPath is a plain file, listFiles returns
     * null and only that file is deleted.
     */
    public static void deleteDir(String strPath) {
        Log.d("[ Utility ]", "DeleteDir() - START");

        File file = new File(strPath);
        File[] childFileList = file.listFiles();
        if (childFileList != null) {
            for (File childFile : childFileList) {
                if (childFile.isDirectory()) {
                    deleteDir(childFile.getAbsolutePath()); //하위 디렉토리 루프
                } else {
                    Log.d("[ Utility ]", "IsExistFile() - 삭제내용 : " + childFile.getAbsoluteFile());
                    childFile.delete(); //하위 파일삭제
                }
            }
        }
        Log.d("[ Utility ]", "IsExistFile() - 삭제내용 : " + file.getAbsoluteFile());
        file.delete(); //root 삭제

        Log.d("[ Utility ]", "DeleteDir() - END");
    }
}
