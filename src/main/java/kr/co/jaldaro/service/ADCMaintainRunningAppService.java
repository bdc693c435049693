/*
 * Bound Android service that joins the device to a Wi-Fi access point chosen from scan results. It
 * also records the version number carried in the joined SSID and holds the byte and count figures
 * used during file sending. Either onBind or onStartCommand lazily creates the WifiManager, scan
 * list, version checker and progress holder that the connect methods need, so one of them must run
 * before any connect call. connectToHotSpot picks a scanned AP, connectToScanResult reuses or
 * rebuilds a WifiConfiguration for it, and connectToConfiguration enables only that network and
 * reassociates; below API 23 it first raises the network's priority. Static accessors near the end
 * expose private fields to the handler, receiver and thread objects built with a reference to this
 * service. Static fields such as the canvas version, mode, priority base and callback list are
 * shared by all instances.
 */
package kr.co.jaldaro.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import kr.co.jaldaro.application.ADCGlowBoardApplication;

import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.AppUpdateCallback;
import unnamed.AppUpdateHandler;
import unnamed.AppUtils;
import unnamed.ConnectionBinder;
import unnamed.GlowBoardConMgrStub;
import unnamed.HotSpotRetryHandler;
import unnamed.KillBadProcessThread;
import unnamed.ScanHandler;
import unnamed.SendFileListParcelable;
import unnamed.SsidVersionUpdateChecker;
import unnamed.TcpSendFileThread;
import unnamed.ThreadModeHandler;
import unnamed.UpdateStatus;
import unnamed.VisiblePasswordHandler;
import unnamed.WifiConfigUtils;
import unnamed.WifiPriorityComparator;
import unnamed.WifiStateReceiver;

public class ADCMaintainRunningAppService extends Service {
    private static final String TAG = "[ ADCMaintainRunningAppService ]";

    /**
     * Counters and public fields below are read and written by the helper objects that hold this
     * service; pendingSendCount is reached through getPendingSendCount and setPendingSendCount.
     */
    public int retryCounter =0;
    private int pendingSendCount =0;

    public String ssidPrefix = null;
    public String version5SsidPrefix = null;
    public String playerApkFileName = null;
    public String playerZipFileName = null;


    /**
     * These buffers start null and are not assigned in this class, so getNewPassword, getNewName
     * and getCurrentConnectedSsid throw NullPointerException until some holder assigns them.
     */
    public StringBuffer passwordBuffer = null;
    public StringBuffer nameBuffer = null;
    public StringBuffer ssidBuffer = null;
    /**
     * Each handler and the receiver below is built with this service while fields initialize, so
     * it exists before onCreate runs.
     */
    public Handler mainHandler = new AppUpdateHandler(ADCMaintainRunningAppService.this);

    /**
     * Shared by all instances and changed only through the synchronized static accessors; starts
     * at 2.
     */
    private static int priorityBase = 2;

    public TcpSendFileThread clientThread = null;



    private int retryLimit = 60;
    public Object lock = new Object();
    public SsidVersionUpdateChecker ssidVersionChecker = null;


    /**
     * Set and read through the static getSendFileThread and setSendFileThread accessors;
     * backupFileThread has its own matching pair.
     */
    private SendFileListParcelable sendFileThread = null;
    private SendFileListParcelable backupFileThread = null;
    public int counter = 0;

    public Message progressMessage = null;
    private UpdateStatus progressBarInfo = null;

    /**
     * Byte totals for the current send; their accessors are synchronized on this service so a
     * sending thread and a reader see consistent values.
     */
    private long totalFileSize = 0;
    private long alreadySentFileSize = 0;
    private int remainedSendCount = 0;
    /**
     * Holds the configuration last passed to enableOnlyNetwork, even when enabling it failed;
     * disableConfiguration sets it back to null.
     */
    private WifiConfiguration currentConfiguration;


    /**
     * Stays null until onBind or onStartCommand fetches the system service; every connect, reindex
     * and priority method dereferences it.
     */
    public WifiManager wifiManager;
    private String connectedSsid;
    /**
     * Replaced by the live scan list on each connectToHotSpot call; onBind and onStartCommand only
     * seed it with an empty list.
     */
    private List<ScanResult> scanResults;
    private StringBuffer versionBuffer = null;

    /**
     * -2 means no canvas, the starting state and the value after disconnectPreviousAp or a
     * three-token SSID; -1 means an SSID with no version token; any other value is the number
     * parsed from the SSID.
     */
    private static int connectedCanvasVersion = -2;

    private Message handlerMessage = null;
    private static StringBuffer sharedStatusBuffer;

    /**
     * Cached application object, static so every instance reads the same one; onCreate and
     * onStartCommand fill it.
     */
    private static ADCGlowBoardApplication application = null;
    private boolean running =false;


    private final GlowBoardConMgrStub binder = new ConnectionBinder(ADCMaintainRunningAppService.this); //onBind 로부터 리턴되는 객체
    /**
     * Static, so callbacks registered through any instance go into one list, returned by
     * getCallbackList.
     */
    private static RemoteCallbackList<AppUpdateCallback> m_MyCallbackList = new RemoteCallbackList<AppUpdateCallback>();
    private KillBadProcessThread killWifiThread =null;

    public Handler wifiHandler = new HotSpotRetryHandler(ADCMaintainRunningAppService.this);;
    /**
     * Tracks whether wifiReceiver is registered so onDestroy unregisters it only once; holders
     * change it through setReceiverRegistered.
     */
    private boolean receiverRegistered;
    private boolean wifiReady = false;
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(ADCMaintainRunningAppService.this);
    public Handler scanHandler = new ScanHandler(ADCMaintainRunningAppService.this);
    private Handler connectHandler =new VisiblePasswordHandler(ADCMaintainRunningAppService.this);
    public Handler timerHandler = new ThreadModeHandler(ADCMaintainRunningAppService.this);

    /**
     * Shared mode value, 2 at start, read and written only through the synchronized getMode and
     * setMode.
     */
    private static int mode = 2;

    /**
     * Only logs; the real setup happens in onCreate, onBind and onStartCommand.
     */
    public ADCMaintainRunningAppService() {
        Log.d(TAG, "생성자 - START");
        Log.d(TAG, "생성자 - m_VisiblePasswordHandler 시작");
        Log.d(TAG, "생성자 - END");
    }

    public static synchronized void setPriorityBase(int priorityBase) {
        ADCMaintainRunningAppService.priorityBase = priorityBase;
    }
    public static synchronized int getPriorityBase() {
        return priorityBase;
    }
    /**
     * Returns a snapshot string of passwordBuffer, so later edits to the buffer do not change the
     * returned value.
     */
    public final String getNewPassword() {

        Log.d(TAG, "getNewPassword() - START");

        Log.d(TAG, "getNewPassword() - END");

        String password = passwordBuffer.toString();

        return password;

    }

    public final String getNewName() {

        Log.d(TAG, "getNewName() - START");

        Log.d(TAG, "getNewName() - END");

        String name = nameBuffer.toString();

        return name;

    }


    /**
     * Get Remained SendContents Count
     *
     * @return int - Remained SendContents Count
     */
    public final int getRemainedSendCount() {


        Log.d(TAG, "TcpSendFileThread - SendContentsRemainedCountGetValue() -  m_nSendContentsRemainedCount : " + remainedSendCount);
        return remainedSendCount;

    }

    /**
     * Set the size of the data already sent.
     *
     * @param nSendFileSize size already sent
     */
    public final synchronized void setSendFileSize(long nSendFileSize) {

        alreadySentFileSize = nSendFileSize;
        Log.d(TAG, "TcpSendFileThread - setSendFileSize() -  mAlreadySendedTotalFileSize : " + alreadySentFileSize);
    }


    /**
     * Get Sum Size for Transfer File Size(Bytes)
     *
     * @return long - Transfer Sum Data's Size
     */
    public final synchronized long getSendFileSize() {

        Log.d(TAG, "TcpSendFileThread - getSendFileSize() -  mAlreadySendedTotalFileSize : " + alreadySentFileSize);
        return alreadySentFileSize;

    }

    /**
     * Set Total File Size
     *
     * @param nTotalFileSize total size to send
     */

    public final synchronized void setTotalFileSize(long nTotalFileSize) {

        totalFileSize = nTotalFileSize;

        Log.d(TAG, "TcpSendFileThread - setTotalFileSize() -  mTotalSendFileSize : " + totalFileSize);

    }


    /**
     * Raises the remaining-send count by one; resetRemainedSendCount puts it back to zero and
     * getRemainedSendCount reads it.
     */
    public final void incrementRemainedSendCount() {
        remainedSendCount++;
        Log.d(TAG, "TcpSendFileThread - SendContentsRemainedCountDown() -  m_nSendContentsRemainedCount : " + remainedSendCount);
    }


    /**
     * Get Total File Size
     *
     * @return long total size to send
     */
    public final synchronized long getTotalFileSize() {

        Log.d(TAG, "TcpSendFileThread - getTotalFileSize() -  mTotalSendFileSize : " + totalFileSize);
        return totalFileSize;

    }


    /**
     * sortConfigurationsByPriority
     *
     * @param list
     */

    private void sortConfigurationsByPriority(List<WifiConfiguration> list) {


        // Sorts in place, so the caller's list is reordered; the order is the one
        // WifiPriorityComparator defines, and both reindexPriorities and the open-network pruning
        // depend on it.
        Collections.sort(list, new WifiPriorityComparator(ADCMaintainRunningAppService.this));

    }

    /**
     * connect once a Target Access Point
     *
     * @param context
     * @param wifimanager
     * @param scanResult
     * @param password
     * @return
     */
    private boolean connectToScanResult(
            @NonNull Context context, @NonNull WifiManager wifimanager,
            @NonNull ScanResult scanResult, @NonNull String password) {

        // Finds a saved configuration matching the scan result, then either reuses it when the
        // password is empty or removes it and adds a fresh configuration built for the scan's
        // security type; every path ends in connectToConfiguration.
        List<WifiConfiguration> existingConfigs;
        WifiConfiguration existingConfig = null;

        // A scan result with no SSID or BSSID skips the lookup, so existingConfig stays null and a
        // new configuration is always built for it.
        if (scanResult.BSSID == null || scanResult.SSID == null
                || scanResult.SSID.isEmpty() || scanResult.BSSID.isEmpty()) {
            existingConfig = null;
        } else {
            // The scanned SSID goes through formatKey before it is compared with saved entries,
            // while the BSSID is compared as scanned.
            String newSSID = WifiConfigUtils.formatKey(scanResult.SSID);
            String newBSSID = scanResult.BSSID;
            String securityType = WifiConfigUtils.getSecurityType(
                    scanResult
            );

            existingConfigs = wifimanager.getConfiguredNetworks();
            if (existingConfigs != null) {
                for (WifiConfiguration config : existingConfigs) {
                    // A saved entry stays a candidate when either its BSSID or its SSID equals the
                    // scan's; it is skipped only when both differ.
                    if (!newBSSID.equals(config.BSSID) && !newSSID.equals(config.SSID)) {
                        continue;
                    }

                    // A candidate must also have a matching security type; the first entry passing
                    // both checks is taken and the search stops.
                    if (!WifiConfigUtils.matchesSecurity(
                            securityType, WifiConfigUtils.getSecurityType(config)
                    )) {
                        continue;
                    }

                    existingConfig = config;
                    break;
                }
            }
        }

        // Reuse happens only with a saved match and an empty password; a non-empty password, or no
        // match, leads to removal and rebuilding.
        if (existingConfig != null && password.isEmpty()) {
            //No password was entered. Try to connect to an existing config.
            Log.d("ADCMain",
                    "PASSWORD WAS EMPTY. TRYING TO CONNECT TO EXISTING NETWORK CONFIGURATION"
            );
        } else {
            //Remove existing network config
            Log.d("ADCMain", "Attempting to remove previous network config...");

            boolean removeFailed = false;

            // If removing the old entry fails, no new one is added and control falls through to
            // the final connect with the old entry.
            if (existingConfig != null) {
                if (!wifimanager.removeNetwork(existingConfig.networkId)) {
                    removeFailed = true;
                } else {
                    wifimanager.saveConfiguration();
                }
            }

            if (!removeFailed) {
                String securityType = WifiConfigUtils.getSecurityType(scanResult);

                // Only an open scan result triggers pruning of saved open networks, which leaves
                // room for the one about to be added.
                if (WifiConfigUtils.matchesSecurity("OPEN", securityType)) {
                    //Remove open networks beyond the number of open networks kept
                    ContentResolver contentResolver = context.getContentResolver();
                    List<WifiConfiguration> existingNetworks =
                            wifimanager.getConfiguredNetworks();
                    sortConfigurationsByPriority(existingNetworks);
                    boolean removeMade = false;

                    // Reads the system limit on kept open networks from secure settings, using 10
                    // when the setting is missing.
                    int networksKept = Settings.Secure.getInt(
                            contentResolver,
                            "wifi_num_open_networks_kept", 10);
                    int openNetworks = 0;

                    // Walks the sorted list from its end, counting open entries; once the count
                    // reaches networksKept, that entry and every later open one are removed. With
                    // the default 10 and 12 open entries, the 10th, 11th and 12th visited go,
                    // leaving 9, so the new network makes 10.
                    for (int iCurrentConfig = existingNetworks.size() - 1;
                            iCurrentConfig >= 0;
                            iCurrentConfig--) {
                        WifiConfiguration config = existingNetworks.get(iCurrentConfig);
                        if (WifiConfigUtils.matchesSecurity(
                                "OPEN",
                                WifiConfigUtils.getSecurityType(config)
                        )) {
                            openNetworks++;
                            if (openNetworks >= networksKept) {
                                wifimanager.removeNetwork(config.networkId);
                                removeMade = true;
                            }
                        }
                    }

                    // Saves only when something was removed, avoiding a needless save call.
                    if (removeMade) {
                        wifimanager.saveConfiguration();
                    }
                }

                //Create new network configuration
                WifiConfiguration configuration = new WifiConfiguration();
                String ssid = scanResult.SSID;

                // Wraps the SSID in double quotes unless it already starts and ends with one:
                // scanned Board becomes "Board". A one-character SSID gives length 0 and is always
                // wrapped, even a lone quote mark.
                if (TextUtils.isEmpty(ssid)) {
                    ssid = "";
                } else {
                    final int length = ssid.length() - 1;

                    if (length > 0 && ssid.charAt(0) == '"' && ssid.charAt(length) == '"') {
                        //Do nothing SSID is correctly represented
                    } else {
                        ssid = '"' + ssid + '"';
                    }
                }

                configuration.SSID = ssid;
                configuration.BSSID = scanResult.BSSID;

                // Clears every bit set so that only the bits chosen for the security type below
                // end up set.
                configuration.allowedAuthAlgorithms.clear();
                configuration.allowedGroupCiphers.clear();
                configuration.allowedKeyManagement.clear();
                configuration.allowedPairwiseCiphers.clear();
                configuration.allowedProtocols.clear();

                // securityType here is the scan result's type; a type other than the four cases
                // leaves all sets empty and no key, and the configuration is still added below.
                switch (securityType) {
                    case "EAP":
                        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                        configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.TKIP);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.CCMP);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.WEP40);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.WEP104);
                        configuration.allowedPairwiseCiphers
                                .set(WifiConfiguration.PairwiseCipher.CCMP);
                        configuration.allowedPairwiseCiphers
                                .set(WifiConfiguration.PairwiseCipher.TKIP);
                        configuration.allowedKeyManagement
                                .set(WifiConfiguration.KeyMgmt.WPA_EAP);
                        configuration.allowedKeyManagement
                                .set(WifiConfiguration.KeyMgmt.IEEE8021X);
                        // The password is stored as a pre-shared key after going through
                        // formatKey.
                        configuration.preSharedKey =
                                WifiConfigUtils.formatKey(password);
                        break;

                    case "PSK":
                        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                        configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                        configuration.allowedKeyManagement
                                .set(WifiConfiguration.KeyMgmt.WPA_PSK);
                        configuration.allowedPairwiseCiphers
                                .set(WifiConfiguration.PairwiseCipher.CCMP);
                        configuration.allowedPairwiseCiphers
                                .set(WifiConfiguration.PairwiseCipher.TKIP);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.TKIP);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.CCMP);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.WEP104);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.WEP40);

                        // A string of exactly 64 hex digits is stored unchanged as a raw key;
                        // anything else, such as an 8-letter passphrase, goes through formatKey.
                        if (password.matches("[0-9A-Fa-f]{64}")) {
                            configuration.preSharedKey = password;
                        } else {
                            configuration.preSharedKey = WifiConfigUtils.formatKey(password);
                        }

                        break;

                    case "WEP":
                        configuration.allowedKeyManagement
                                .set(WifiConfiguration.KeyMgmt.NONE);
                        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                        configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                        configuration.allowedAuthAlgorithms
                                .set(WifiConfiguration.AuthAlgorithm.OPEN);
                        configuration.allowedAuthAlgorithms
                                .set(WifiConfiguration.AuthAlgorithm.SHARED);
                        configuration.allowedPairwiseCiphers
                                .set(WifiConfiguration.PairwiseCipher.CCMP);
                        configuration.allowedPairwiseCiphers
                                .set(WifiConfiguration.PairwiseCipher.TKIP);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.WEP40);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.WEP104);

                        // Treated as hex only when the length is 10, 26 or 58 and every character
                        // is a hex digit: 0123456789 (10 digits) is stored as is, while abcde goes
                        // through formatKey; an empty password fails the first test.
                        final boolean isHex =
                                (password == null ? 0 : password.length()) != 0
                                        && ((password == null ? 0 : password.length())
                                        == 10 || (password == null ? 0 : password.length()) == 26
                                        || (password == null ? 0 : password.length()) == 58)
                                        && password.matches("[0-9A-Fa-f]*");

                        if (isHex) {
                            // Only slot 0 of wepKeys is filled.
                            configuration.wepKeys[0] = password;
                        } else {
                            configuration.wepKeys[0] = WifiConfigUtils.formatKey(password);
                        }

                        break;

                    case "OPEN":
                        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                        configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                        configuration.allowedPairwiseCiphers
                                .set(WifiConfiguration.PairwiseCipher.CCMP);
                        configuration.allowedPairwiseCiphers
                                .set(WifiConfiguration.PairwiseCipher.TKIP);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.WEP104);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.WEP40);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.TKIP);
                        configuration.allowedGroupCiphers
                                .set(WifiConfiguration.GroupCipher.CCMP);
                        break;

                    default:
                        Log.d("ConfigSecurities", "Invalid security type: " +
                                securityType);
                        break;
                }

                // addNetwork returns -1 on failure, which ends the attempt before any save.
                int id = wifimanager.addNetwork(configuration);

                Log.d("ADCMain", "Network ID: " + id);

                if (id == -1) {
                    return false;
                }

                // Saves, then looks the new entry up again with findConfiguration; a failed save
                // or a null lookup returns false without connecting.
                if (!wifimanager.saveConfiguration()) {
                    Log.d("ADCMain", "Couldn't save wifi config");
                    return false;
                }

                WifiConfiguration savedConfig = WifiConfigUtils.findConfiguration(
                        wifimanager, configuration
                );

                if (savedConfig == null) {
                    Log.d("ADCMain",
                            "Error getting wifi config after save. (config == null)"
                    );
                    return false;
                } else {
                    return connectToConfiguration(wifimanager, savedConfig, true);
                }
            } else {
                Log.d("ADCMain", "COULDN'T REMOVE PREVIOUS CONFIG, " +
                        "CONNECTING TO EXISTING ONE");
            }
        }

        // Reached by the empty-password reuse path or after a failed removal;
        // connectToConfiguration returns false when existingConfig is null.
        return connectToConfiguration(wifimanager, existingConfig, true);
    }


    /**
     * Splits the SSID on '-' and sets the static connectedCanvasVersion from the token count: two
     * or fewer give -1, exactly three give -2, four or more parse the last token with every 'R'
     * removed. StringTokenizer drops empty tokens, so A--B counts as two. Returns true for any
     * non-empty SSID and false for null or empty, which leaves the version unchanged.
     */
    public static boolean verifyConnectedCanvasVersionFromSsid(String strConnectedSsid) {

        Log.d(TAG, "VerifyConnectedCanvasVersionFromSSID() - START");

        boolean result = false;

        if (strConnectedSsid != null && strConnectedSsid.length() > 0) {
            Log.d(TAG, "VerifyConnectedCanvasVersionFromSSID() - strConnectedSSID : " + strConnectedSsid);

            ArrayList<String> parseSsidList = null;

            parseSsidList = new ArrayList<>();

            StringTokenizer stringtokenizer = new StringTokenizer(strConnectedSsid, "-");

            String strToken = null;
            int chkcnt = 0;
            while (stringtokenizer.hasMoreTokens()) {

                strToken = stringtokenizer.nextToken();
                chkcnt++;
                Log.d(TAG, "VerifyConnectedCanvasVersionFromSSID() - strToken : " + strToken);
                Log.d(TAG, "VerifyConnectedCanvasVersionFromSSID() - chkcnt : " + chkcnt);
                parseSsidList.add(strToken);
            }


            if (parseSsidList.size() <= 2) {
                // 구버전 : SSID 에 버전정보 없음
                connectedCanvasVersion = -1;

                Log.d(TAG, "VerifyConnectedCanvasVersionFromSSID() - " +
                        "구버전 ( SSID + 버전정보 : X ) : " + String.valueOf(connectedCanvasVersion));
            }
            else if (parseSsidList.size() >= 4) {

                // 신버전 : 마지막 토큰이 버전정보
                String strVersionName = parseSsidList.get(parseSsidList.size() - 1);
                // For A-B-C-R37 the last token R37 becomes 37; a last token that is not numeric
                // once R is removed makes parseInt throw NumberFormatException, which this method
                // does not catch.
                if (strVersionName.contains("R")) {
                    strVersionName = strVersionName.replace("R", "");
                }
                connectedCanvasVersion = Integer.parseInt(strVersionName);

                // Version 37 sets pendingFlag (37 >= 36) and clears rowFlag (37 < 38); both are
                // static flags on AppUtils2.
                if (connectedCanvasVersion >= 36)
                    AppUtils2.pendingFlag = true;
                else
                    AppUtils2.pendingFlag = false;

                if (connectedCanvasVersion >= 38)
                    AppUtils2.rowFlag = true;
                else
                    AppUtils2.rowFlag = false;

                Log.d(TAG, "VerifyConnectedCanvasVersionFromSSID() - " +
                        "신버전 ( SSID + 버전정보 : O ) : " + String.valueOf(connectedCanvasVersion));

            } else {
                connectedCanvasVersion = -2;
                Log.d(TAG, "VerifyConnectedCanvasVersionFromSSID() - Canvas Disconnected : " + String.valueOf(connectedCanvasVersion));
            }

            parseSsidList.clear();
            result = true;

            Log.d(TAG, "VerifyConnectedCanvasVersionFromSSID() - parseSSIDList 초기화");
            Log.d(TAG, "VerifyConnectedCanvasVersionFromSSID() - END - return true");
        } else {
            Log.d(TAG, "VerifyConnectedCanvasVersionFromSSID() - strConnectedSSID not available. return false");
            result = false;
        }
        return result;
    }

    /**
     * Returns false at once for a null config. From API 23 it only enables this network alone and
     * reassociates; earlier releases first give it the highest priority and save.
     */
    private boolean connectToConfiguration(
            @NonNull WifiManager wifimanager, @Nullable WifiConfiguration desiredConfig, boolean attemptConnect) {

        if ((desiredConfig == null)) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            return enableOnlyNetwork(wifimanager, desiredConfig) && wifimanager.reassociate();
        }

        //Code to connect on Android Pre 6.0 devices
        int initialPriority = desiredConfig.priority;
        // The new priority is one above the current maximum. Past 99999, all priorities are
        // renumbered from 0 and the count returned becomes the new priority: five saved networks
        // get 0 to 4 and the target gets 5.
        int currentPriority = getMaxPriority() + 1;

        if (currentPriority > 99999) {
            currentPriority = reindexPriorities();
            // The entry is looked up again after renumbering, and a null result ends with false.
            desiredConfig = WifiConfigUtils.findConfiguration(wifimanager, desiredConfig);
            if (desiredConfig == null) {
                return false;
            }
        }

        desiredConfig.priority = currentPriority;
        int updatedNetId = wifimanager.updateNetwork(desiredConfig);

        if (updatedNetId == -1) {
            return false;
        }

        // On enable or save failure, the in-memory priority is set back to its starting value
        // before returning false.
        if (!wifimanager.enableNetwork(updatedNetId, false)) {
            desiredConfig.priority = initialPriority;
            return false;
        }

        if (!wifimanager.saveConfiguration()) {
            desiredConfig.priority = initialPriority;
            return false;
        }

        // After saving, the stored entry is fetched again, made the only enabled network, and the
        // link is reassociated; any failing step gives false.
        desiredConfig = WifiConfigUtils.findConfiguration(wifimanager, desiredConfig);

        return desiredConfig != null && enableOnlyNetwork(wifimanager, desiredConfig)
                && wifimanager.reassociate();

    }

    /**
     * Uses the wifiManager field, so it requires onBind or onStartCommand to have run. Gives
     * priorities 0 to n-1 in sorted order, updates and saves each entry, and returns n, one above
     * the highest priority given.
     */
    private int reindexPriorities() {
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();

        sortConfigurationsByPriority(configurations);

        final int NUM_CONFIGS = configurations.size();

        for (int i = 0; i < NUM_CONFIGS; i++) {
            WifiConfiguration configuration = configurations.get(i);
            configuration.priority = i;

            wifiManager.updateNetwork(configuration);
        }

        wifiManager.saveConfiguration();

        return NUM_CONFIGS;
    }



    /**
     * Enables the given network and disables all other configured networks
     *
     * @param wifiManager Wifi manager instance.
     * @return true if the given network could be enabled, false otherwise.
     */
    private boolean enableOnlyNetwork(@NonNull WifiManager wifiManager, @Nullable WifiConfiguration toEnable) {
        // Returns false for a null target or a null or empty list. Each other entry is disabled,
        // and the result is enableNetwork's outcome for the entry with the target's networkId, so
        // it stays false when no entry matches.
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();

        if (configurations == null || toEnable == null || configurations.isEmpty()) {
            return false;
        }

        boolean couldEnable = false;
        // Recorded before the loop, so currentConfiguration names the target even when enabling it
        // fails.
        currentConfiguration = toEnable;

        for (WifiConfiguration configuration : configurations) {
            if (configuration.networkId == toEnable.networkId) {
                couldEnable = wifiManager.enableNetwork(configuration.networkId, true);
            } else {
                wifiManager.disableNetwork(configuration.networkId);
            }
        }

        return couldEnable;
    }


    /**
     * Starts from 0, so when all priorities are negative it returns 0; reads the wifiManager
     * field.
     */
    private int getMaxPriority() {
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        int maxPriority = 0;

        for (WifiConfiguration config : configurations) {
            if (config.priority > maxPriority) {
                maxPriority = config.priority;
            }
        }

        return maxPriority;
    }
    /**
     * Requires wifiManager, which onBind or onStartCommand sets. Picks the first scanned AP whose
     * non-empty SSID is contained in the argument, so an argument of XY-5 matches an AP named XY.
     * It tries only that one AP, with the password from ADCGlowBoardApplication.passwordBuffer.
     * Returns false for null scan results or when nothing matches.
     */
    public final boolean connectToHotSpot(String SSID) {

        Log.d(TAG, "Connect2HotSpot() 시작.. param strSSID : " + SSID);
        boolean result = false;
        String SSIDTarget = "";

        scanResults = wifiManager.getScanResults();

        if (scanResults == null) {
            Log.d(TAG, "Connect2HotSpot() - mScanResult object : null -- return false");
            return result;
        }

        Log.d(TAG, "Connect2HotSpot() - ( after getScanResult ) mScanResult.size() : " + scanResults.size());

        for (int iScanResult = 0; iScanResult < scanResults.size(); iScanResult++) {

            SSIDTarget = scanResults.get(iScanResult).SSID;

            Log.d(TAG, "Connect2HotSpot() - Index : " + iScanResult + ", SSID : " + SSIDTarget + ", 스캔 AP 갯수 : " + scanResults.size());

            if (SSIDTarget.length() > 0 && SSID.contains(SSIDTarget) == true) {


                Log.d(TAG, "Connect2HotSpot() - relevent AP ( " + SSIDTarget + " ) 맞다. wifi 연결준비 시작");

                result = connectToScanResult(getApplicationContext(), wifiManager, scanResults.get(iScanResult),ADCGlowBoardApplication.passwordBuffer.toString());

                break;

            } else {

                Log.d(TAG, "Connect2HotSpot() - non relevant AP ( " + SSIDTarget + " ) 아니다. 다음꺼로 넘어가자..");
            }

        }

        Log.d(TAG, "Connect2HotSpot() 끝.. 접속시도 SSID : " + SSIDTarget + ", 결과 : " + String.valueOf(result));

        // Only a successful connect switches on the app's network binding through
        // AppUtils.setNetworkBinding.
        if(result)
        {
            AppUtils.setNetworkBinding(getApplicationContext(), true);
        }
        return result;

    }

    /**
     * Reads the static value last set by verifyConnectedCanvasVersionFromSsid or
     * disconnectPreviousAp; -2 until either has set it.
     */
    public static int getConnectedCanvasVersion() {
        Log.d(TAG, "getNowConnectedCanvasVersion() - START");

        Log.d(TAG, "getNowConnectedCanvasVersion : " + String.valueOf(connectedCanvasVersion));

        Log.d(TAG, "getNowConnectedCanvasVersion() - END");

        return connectedCanvasVersion;
    }


    /**
     * Only logs the stored version and changes nothing.
     */
    public static void showConnectedCanvasVersion() {
        Log.d(TAG, "ShowNowConnectedCanvasVersion() - START");

        Log.d(TAG, "ShowNowConnectedCanvasVersion : " + String.valueOf(connectedCanvasVersion));

        Log.d(TAG, "ShowNowConnectedCanvasVersion() - END");

    }

    /**
     * Disconnects only when the current link has a non-zero IP address and its supplicant state
     * maps to CONNECTED or OBTAINING_IPADDR; otherwise it returns false and changes nothing.
     */
    public final boolean disconnectPreviousAp() {

        Log.d(TAG, "DisconnectPreviousAP() - 기존 WIFI 접속해제 시작");

        boolean result = false;

        WifiInfo wifinfo = wifiManager.getConnectionInfo();

        NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(wifinfo.getSupplicantState());

        // 기존 WIFI 가 접속 되지 않은 상태
        // 기존 WIFI 가 접속 처리 중 or 접속 처리 중 하는 중이 아닌 상태인 경우
        if (wifinfo.getIpAddress() == 0 || (detailedState != NetworkInfo.DetailedState.CONNECTED && detailedState != NetworkInfo.DetailedState.OBTAINING_IPADDR)) {
            Log.d(TAG, "DisconnectPreviousAP() - 기존 WIFI 접속되어 있지도 않았음.. 실패");
            result = false;
        } else {

            result = wifiManager.disconnect();

            Log.d(TAG, "VerifyDisconnectedCanvasVersionFromSSID() - START");

            // Reset to -2 whether or not disconnect succeeded.
            connectedCanvasVersion = -2;

            Log.d(TAG, "VerifyDisconnectedCanvasVersionFromSSID() - END - m_nConnectedCanvasVersion : " + String.valueOf(connectedCanvasVersion));

            if (true == result) {
                Log.d(TAG, "DisconnectPreviousAP() - 기존 WIFI 접속해제 성공");
            } else {
                Log.d(TAG, "DisconnectPreviousAP() - 기존 WIFI 접속해제 실패");
            }
        }

        return result;
    }
    /**
     * Returns the text of ssidBuffer, which must already be assigned.
     */
    public final String getCurrentConnectedSsid() {
        Log.d(TAG, "getCurrentConnedtedSSID() - START");
        Log.d(TAG, "getCurrentConnedtedSSID() - END - SSID : " + ssidBuffer.toString());
        return ssidBuffer.toString();
    }
    // 현재 연결된 AP IP 주소 읽어옴.
    public final String getHotSpotIp() {

        Log.d(TAG, "getHotSpotIP() - START");

        String AP_IP_Address = "0.0.0.0";
        String tempString = "";

        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

        Log.d(TAG, "getHotSpotIP() - getDhcpInfo : " + "\n" + wifiManager.getDhcpInfo().toString());

        tempString = dhcpInfo.toString();

        String[] tokens = tempString.split(" ");

        for (int iToken = 0; iToken < tokens.length; iToken++) {
            if (tokens[iToken].contains("gateway")) {
                iToken++;
                AP_IP_Address = tokens[iToken];
                break;
            }
        }

        Log.d(TAG, "getHotSpotIP() - HotSpot IP Address = " + AP_IP_Address);

        return AP_IP_Address;
    }
    /**
     * Lazily creates the same objects as onStartCommand, each only while still null, so whichever
     * call comes first sets them up. It always returns the one binder field.
     */
    @Override
    public IBinder onBind(Intent intent) {

        Log.d(TAG, "onBind() - START");
        Log.d(TAG, "onBind() - " + "ADCMaintainRunningAppService.class.getName() : " + ADCMaintainRunningAppService.class.getName());
        Log.d(TAG, "onBind() - " + "intent.getAction() : " + intent.getAction());

        if (ssidVersionChecker == null) {
            ssidVersionChecker = new SsidVersionUpdateChecker(ADCMaintainRunningAppService.this);
            Log.d(TAG, "onBind() - CheckIfPossibleToUpdateSSIDVersionFromRegXml 객체 생성");
        }

        if (scanResults == null) {
            scanResults = new ArrayList<ScanResult>();
            Log.d(TAG, "onBind() - mScanResult 객체 생성");
        }

        if (wifiManager == null) {

            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            Log.d(TAG, "onBind() - Setup WIfiManager getSystemService");
        }

        if (progressBarInfo == null) {
            progressBarInfo = new UpdateStatus();
            Log.d(TAG, "onBind() - mProgressBarInfo 객체생성");
        }
        Log.d(TAG, "onBind() - return mBinder - END");
        return binder;

    }

    /**
     * Writes AppConfig values and two string resources into the application object, then reads all
     * four back into this service's public fields. The setPassword and getPassword pair carries
     * the version-5 SSID prefix.
     */
    @Override
    public void onCreate() {

        Log.d(TAG, "onCreate() - START");
        super.onCreate();


        if (application == null) {
            application = (ADCGlowBoardApplication) getApplicationContext();
            Log.d(TAG, "onCreate() - mApplicationObject 객체 세팅");
        }
        application = (ADCGlowBoardApplication) getApplicationContext();
        application.setSsid(AppConfig.ssidPrefix);
        application.setPassword(AppConfig.version5SsidPrefix);
        application.setServerAddress(getString(2131689474));
        application.setDeviceName(getString(2131689475));

        ssidPrefix = application.getSsid();
        version5SsidPrefix = application.getPassword();
        playerApkFileName = application.getServerAddress();
        playerZipFileName = application.getDeviceName();

        Log.d(TAG, "onCreate() : CHO -------------------------------------------------------");
        Log.d(TAG, "MySSID_Prefix : " + ssidPrefix);
        Log.d(TAG, "Version5_SSID_Prefix : " + version5SsidPrefix);
        Log.d(TAG, "PlayerAPKFileName : " + playerApkFileName);
        Log.d(TAG, "PlayerAPKZipFileName_for_mistake_ver5 : " + playerZipFileName);
        Log.d(TAG, "onCreate() : ------------------------------------------------------------");

        Log.d(TAG, "onCreate() - END");

    }

    /**
     * Interrupts and drops both worker threads and clears running. wifiReceiver is unregistered
     * only when the flag says it is registered, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy() - START");
        super.onDestroy();
        Log.d(TAG, "onDestroy - m_VisiblePasswordHandler 종료");



        if (killWifiThread != null) {

            Log.d(TAG, "onDestroy() - mkillollehwifithread.interrupt()");

            killWifiThread.interrupt();

            Log.d(TAG, "onDestroy() - mkillollehwifithread : null");

            killWifiThread = null;

        }


        if (clientThread != null) {

            Log.d(TAG, "onDestroy() - mClientThread.interrupt()");

            clientThread.interrupt();

            Log.d(TAG, "onDestroy() - mClientThread : null");

            clientThread = null;

        }

        running = false;

        if (true == receiverRegistered) {

            Log.d(TAG, "onDestroy() - unregisterReceiver()");

            unregisterReceiver(wifiReceiver);

            receiverRegistered = false;

        }

        Log.d(TAG, "onDestroy() - END");

    }

    /**
     * Runs on later binds because onUnbind returns true; it only logs.
     */
    @Override
    public void onRebind(Intent intent) {

        super.onRebind(intent);
        Log.d(TAG, "onRebind() - START");
        Log.d(TAG, "onRebind() - END");
    }

    /**
     * Deprecated hook that the default onStartCommand invokes through the super call below; it
     * only logs.
     */
    @Override
    public void onStart(Intent intent, int startid) {

        super.onStart(intent, startid);
        Log.d(TAG, "onStart() - START");
        Log.d(TAG, "onStart() - END");

    }

    /**
     * Refreshes the four prefix fields from the application object, caching that object if still
     * null. It then lazily creates the same helpers as onBind, so either entry point prepares the
     * connect methods.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "onStartCommand() - START");

        if (application == null) {

            application = (ADCGlowBoardApplication) getApplicationContext();

            Log.d(TAG, "onCreate() - mApplicationObject 객체 세팅");

        }

        ssidPrefix = application.getSsid();
        version5SsidPrefix = application.getPassword();
        playerApkFileName = application.getServerAddress();
        playerZipFileName = application.getDeviceName();
        Log.i("ADCRunningAppService", "onStartCommand() CHO : " + ssidPrefix);

        if (ssidVersionChecker == null) {

            ssidVersionChecker = new SsidVersionUpdateChecker(ADCMaintainRunningAppService.this);

            Log.d(TAG, "onStartCommand() - CheckIfPossibleToUpdateSSIDVersionFromRegXml 객체 생성");
        }

        if (scanResults == null) {
            scanResults = new ArrayList<ScanResult>();
            Log.d(TAG, "onStartCommand() - mScanResult 객체 생성");
        }

        if (wifiManager == null) {

            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            Log.d(TAG, "onStartCommand() - Setup WIfiManager getSystemService");

        }

        if (progressBarInfo == null) {
            progressBarInfo = new UpdateStatus();
            Log.d(TAG, "onStartCommand() - mProgressBarInfo 객체생성");
        }

        Log.d(TAG, "onStartCommand() - END");

        return START_NOT_STICKY; // Service 강제종료되면 자동으로 restart하지 않는다.

    }

    /**
     * Returning true asks the platform to call onRebind instead of onBind when clients bind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind() - START");
        Log.d(TAG, "onUnbind() - END");
        return true;
    }

    public static synchronized void setMode(int mode) {
        ADCMaintainRunningAppService.mode = mode;
    }

    public static synchronized int getMode() {

        return mode;
    }

    /**
     * The static accessors from here on give helper objects access to private fields of a given
     * service; each setter returns the value just stored.
     */
    public static BroadcastReceiver getWifiReceiver(ADCMaintainRunningAppService t) {
        return t.wifiReceiver;
    }

    public static WifiConfiguration getCurrentConfiguration(ADCMaintainRunningAppService m) {
        return m.currentConfiguration;
    }

    public static RemoteCallbackList<AppUpdateCallback> getCallbackList() {
        return m_MyCallbackList;
    }

    public static KillBadProcessThread getKillWifiThread(
            ADCMaintainRunningAppService m) {
        return m.killWifiThread;
    }

    /**
     * Clears the stored kill thread on the given service and always returns null.
     */
    public static KillBadProcessThread clearKillWifiThread(ADCMaintainRunningAppService activity, KillBadProcessThread killWifiThread) {
        activity.killWifiThread = null;
        return null;
    }

    public static GlowBoardConMgrStub getBinder(ADCMaintainRunningAppService m) {
        return m.binder;
    }

    public static SendFileListParcelable getSendFileThread(
            ADCMaintainRunningAppService m) {
        return m.sendFileThread;
    }

    public static SendFileListParcelable setSendFileThread(
            ADCMaintainRunningAppService m, SendFileListParcelable mFileThread) {
        m.sendFileThread = mFileThread;
        return m.sendFileThread;
    }

    /**
     * Sets the remaining-send count back to zero, undoing any incrementRemainedSendCount calls.
     */
    public final void resetRemainedSendCount() {
        remainedSendCount = 0;
        Log.d(TAG, "TcpSendFileThread - SendContentsRemainedCountReset() -  m_nSendContentsRemainedCount : " + remainedSendCount);

    }

    public static String getConnectedSsid(
            ADCMaintainRunningAppService m) {
        return m.connectedSsid;
    }

    public static String setConnectedSsid(
            ADCMaintainRunningAppService m, String connectedSsid) {
        m.connectedSsid = connectedSsid;
        return m.connectedSsid;
    }

    public static StringBuffer getSharedStatusBuffer() {
        return sharedStatusBuffer;
    }

    public static StringBuffer setSharedStatusBuffer(StringBuffer statusLabel) {
        ADCMaintainRunningAppService.sharedStatusBuffer = statusLabel;
        return ADCMaintainRunningAppService.sharedStatusBuffer;
    }

    public static StringBuffer getVersionBuffer(
            ADCMaintainRunningAppService m) {
        return m.versionBuffer;
    }

    public static StringBuffer setVersionBuffer(
            ADCMaintainRunningAppService m, StringBuffer versionBuffer) {
        m.versionBuffer = versionBuffer;
        return m.versionBuffer;
    }

    public static List getScanResults(ADCMaintainRunningAppService m) {
        return m.scanResults;
    }

    public static int getPendingSendCount(ADCMaintainRunningAppService m) {
        return m.pendingSendCount;
    }
    public static int setPendingSendCount(ADCMaintainRunningAppService m, int count) {
        m.pendingSendCount = count;
        return m.pendingSendCount;
    }

    public static boolean isReceiverRegistered(ADCMaintainRunningAppService m) {
        return m.receiverRegistered;
    }

    // Disables the given network, enables all the others and clears the current configuration
    public static boolean disableConfiguration(ADCMaintainRunningAppService manager, WifiManager wifimanager,
                                               WifiConfiguration toEnable) {

        // Same guard as enableOnlyNetwork: a null target or a null or empty list returns false,
        // leaving currentConfiguration untouched.
        List<WifiConfiguration> configurations = wifimanager.getConfiguredNetworks();
        if (configurations == null || toEnable == null || configurations.isEmpty()) {
            return false;
        }

        boolean couldEnable = false;
        System.out.println("in enable all but one>>>>>>>>>>>>>>>" + manager.currentConfiguration);
        // The result is disableNetwork's outcome for the matching networkId, false if none
        // matches. Every other network is enabled with disableOthers false, so the rest stay
        // enabled alongside it.
        for (WifiConfiguration configuration : configurations) {
            if (configuration.networkId == toEnable.networkId) {
                couldEnable = wifimanager.disableNetwork(configuration.networkId);
            } else {
                wifimanager.enableNetwork(configuration.networkId, false);
            }
        }
        // Cleared only after the loop, so the guard's early return keeps the previous value.
        manager.currentConfiguration = null;

        return couldEnable;
    }

    public static boolean setReceiverRegistered(
            ADCMaintainRunningAppService m, boolean b) {
        m.receiverRegistered = b;
        return m.receiverRegistered;
    }

    public static SendFileListParcelable getBackupFileThread(
            ADCMaintainRunningAppService m) {
        return m.backupFileThread;
    }

    public static SendFileListParcelable setBackupFileThread(
            ADCMaintainRunningAppService m,
            SendFileListParcelable backUpFileThread) {
        m.backupFileThread = backUpFileThread;
        return m.backupFileThread;
    }

    /**
     * Flag set through setWifiReady by helper objects; nothing in this class changes it otherwise.
     */
    public static boolean isWifiReady(ADCMaintainRunningAppService m) {
        return m.wifiReady;
    }

    public static boolean setWifiReady(ADCMaintainRunningAppService m,
                                       boolean b) {
        m.wifiReady = b;
        return m.wifiReady;
    }
}
