/*
 * onCreate builds the form, wires the listeners and starts the first scan. The scan receiver,
 * spinner listener, click listeners and password watcher reach the activity's private state
 * through the static accessors, since they live in another package. Those helpers write
 * scanResults and selectedSsid, and validateInput checks the form before it is accepted. The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package kr.co.jaldaro.cconlinelibrary;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import unnamed.PasswordErrorWatcher;
import unnamed.WiFiInfoClickListener;
import unnamed.WiFiRescanClickListener;
import unnamed.WiFiScanResultReceiver;
import unnamed.WiFiScanRunnable;
import unnamed.WiFiSpinnerSelectionListener;

/**
 * Asks for the Wi-Fi network that a canvas joins when it goes online: the SSID from a scan (2.4 GHz
 * networks only), its password and the canvas's name. The confirmation dialog returns SSID, PASSWORD
 * and DEVICE_NAME to the caller.
 */
public class CCOnlineWiFiInfoActivity extends AppCompatActivity {

    private WifiManager wifiManager;
    /**
     * The last scan as stored through setScanResults; null until one is stored.
     */
    private List<ScanResult> scanResults;
    /**
     * Written through setSelectedSsid; this class reads it only in getSelectedSsid.
     */
    private String selectedSsid;
    /**
     * False by default, so an empty password fails validateInput until
     * setSkipPasswordCheck(activity, true) is called.
     */
    private boolean skipPasswordCheck;
    private Spinner ssidSpinner;
    private AVLoadingIndicatorView refreshProgress;
    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private WiFiScanResultReceiver scanReceiver;

    /**
     * Each static accessor reads or writes exactly one field of the given activity and does
     * nothing else.
     */
    public static WifiManager getWifiManager(CCOnlineWiFiInfoActivity activity) {
        return activity.wifiManager;
    }

    public static List<ScanResult> getScanResults(CCOnlineWiFiInfoActivity activity) {
        return activity.scanResults;
    }

    public static void setScanResults(CCOnlineWiFiInfoActivity activity, List<ScanResult> scanResults) {
        activity.scanResults = scanResults;
    }

    public static String getSelectedSsid(CCOnlineWiFiInfoActivity activity) {
        return activity.selectedSsid;
    }

    public static void setSelectedSsid(CCOnlineWiFiInfoActivity activity, String ssid) {
        activity.selectedSsid = ssid;
    }

    public static void setSkipPasswordCheck(CCOnlineWiFiInfoActivity activity, boolean skip) {
        activity.skipPasswordCheck = skip;
    }

    public static Spinner getSsidSpinner(CCOnlineWiFiInfoActivity activity) {
        return activity.ssidSpinner;
    }

    public static AVLoadingIndicatorView getRefreshProgress(CCOnlineWiFiInfoActivity activity) {
        return activity.refreshProgress;
    }

    /**
     * Trimmed, so "  Canvas 1 " comes back as "Canvas 1" and a name of spaces only counts as
     * empty.
     */
    public static String getDeviceName(CCOnlineWiFiInfoActivity activity) {
        TextView deviceNameText = (TextView) activity.findViewById(R.id.deviceNameTextField);
        return deviceNameText.getText().toString().trim();
    }

    /**
     * Frequency in MHz, with both bounds excluded: 2437 gives false and 5180 gives true.
     */
    public static boolean is5GhzChannel(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    /** "Open" for a network without a password, else the kind of security that it names. */
    public static String getSecurityType(CCOnlineWiFiInfoActivity activity, ScanResult result) {
        // Null capabilities are treated as empty and so report Open.
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        // Tested in this order, so a string naming both WEP and PSK gives WEP.
        // "[WPA2-PSK-CCMP][ESS]" gives WPA, "[WPA2-EAP-CCMP]" gives EAP and "[ESS]" gives Open;
        // SAE, the WPA3 personal mode, also reports WPA.
        if (capabilities.contains("WEP")) {
            return "WEP";
        } else if (capabilities.contains("PSK") || capabilities.contains("SAE")) {
            return "WPA";
        } else if (capabilities.contains("EAP")) {
            return "EAP";
        }
        return "Open";
    }

    public static boolean validateInput(CCOnlineWiFiInfoActivity activity) {
        TextView ssidErrorText = (TextView) activity.findViewById(R.id.ssid_error_text);
        TextView pwdText = (TextView) activity.findViewById(R.id.passwordTextField);
        TextView pwdErrorText = (TextView) activity.findViewById(R.id.pwd_error_text);
        TextView deviceNameErrorText = (TextView) activity.findViewById(R.id.device_name_error_text);
        // All three error texts are cleared first so an old message does not stay once its field
        // is fixed. The checks stop at the first failure, so at most one message shows.
        ssidErrorText.setText(null);
        pwdErrorText.setText(null);
        deviceNameErrorText.setText(null);
        // getSelectedItem is null when the spinner holds no entries.
        if (activity.ssidSpinner.getSelectedItem() == null) {
            ssidErrorText.setText(activity.getString(R.string.ssid_empty_error_text));
            return false;
        }
        // Only the length is tested, so a password of spaces passes, unlike the trimmed device
        // name.
        if (!activity.skipPasswordCheck && pwdText.getText().length() == 0) {
            pwdErrorText.setText(activity.getString(R.string.wifi_pwd_empty_error_text));
            return false;
        }
        if (getDeviceName(activity).isEmpty()) {
            deviceNameErrorText.setText(activity.getString(R.string.device_name_empty_error_text));
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 11-13 can only dim the system bars. API 14-18 hide navigation and status bar until
        // the next touch. API 19 and later use sticky immersive mode, where a swipe shows the bars
        // only briefly.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 14) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT <= 18) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // The window flag hides the status bar even where none of the system UI branches above
        // applies.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView to take effect; any exception it
        // throws is swallowed so the form still opens.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
        }
        setContentView(R.layout.wifi_info);
        // Taken from the application context so the manager holds no reference to this activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ssidSpinner = (Spinner) findViewById(R.id.ssidSpinner);
        refreshProgress = (AVLoadingIndicatorView) findViewById(R.id.indicatorView);
        ssidSpinner.setOnItemSelectedListener(new WiFiSpinnerSelectionListener(this));

        WiFiInfoClickListener clickListener = new WiFiInfoClickListener(this);
        findViewById(R.id.activateButton).setOnClickListener(clickListener);
        findViewById(R.id.cancel).setOnClickListener(clickListener);
        findViewById(R.id.rescanButton).setOnClickListener(new WiFiRescanClickListener(this));

        TextView pwd = (TextView) findViewById(R.id.passwordTextField);
        pwd.addTextChangedListener(new PasswordErrorWatcher(this));
        // An optional device_name extra prefills the name field; without it the field keeps its
        // layout value.
        String deviceName = getIntent().getStringExtra("device_name");
        if (deviceName != null) {
            ((TextView) findViewById(R.id.deviceNameTextField)).setText(deviceName);
        }
        // Keeps a dialog-styled window from closing on a tap outside it, so the form is left
        // through its buttons or Back.
        setFinishOnTouchOutside(false);

        // Registered before the first scan is posted, so a result that arrives quickly is still
        // received.
        scanReceiver = new WiFiScanResultReceiver(this);
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Posting defers the first scan until after onCreate returns, onto this thread's looper.
        new Handler().post(new WiFiScanRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; a receiver left registered would outlive the
        // activity.
        unregisterReceiver(scanReceiver);
        super.onDestroy();
    }
}
