/*
 * Edits canvas display settings and walks the user through registering a canvas device, saving the
 * result as JSON in canvassettings.json under ADCGlowBoardApplication.CONFIG_PATH. onCreate picks
 * one of three modes from the launching intent: the online-edition form, the local settings form
 * filled from the saved file, or, when activateCanvasMode is set, a registration flow. The
 * registration flow chains sub-activities whose results come back to onActivityResult by request
 * code (98, 201, 202, 204, 1002). saveSettingsAndNavigate writes the file and then opens either
 * the service-driven progress screen or RegSendAndPlayActivity. Public static accessors let the
 * listener, task and callback classes read and change this activity's private state. A bound
 * ADCMaintainRunningAppService and a wifi state receiver live from onCreate until onDestroy.
 */
package kr.co.jaldaro.registration;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaro.drawinglib.MainController;
import com.google.gson.Gson;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

import kr.co.jaldaro.Utility.CanvasSettings;
import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;
import kr.co.jaldaro.service.UpdateSettingsProgressBarActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import unnamed.TimeZoneFormatter;
import unnamed.AppConfig;
import unnamed.KeyboardState;
import unnamed.KeyboardLayoutListener;
import unnamed.LocaleDialog;
import unnamed.AppUtils;
import unnamed.CanvasSettingsCallback;
import unnamed.EditorActionListener;
import unnamed.CheckedVisibilityListener;
import unnamed.CancelClickListener;
import unnamed.TimeZoneClickListener;
import unnamed.LocaleClickListener;
import unnamed.TimeZonePickerOpener;
import unnamed.CloseButtonListener;
import unnamed.CanvasModeDialogListener;
import unnamed.RegisterCanvasTask;
import unnamed.ShowMessageTask;
import unnamed.WifiCheckTask;
import unnamed.CanvasModeCancelListener;
import unnamed.CanvasModeGoToRegisterListener;
import unnamed.CanvasServiceConnection2;
import unnamed.NetworkChangeReceiver;
import unnamed.KeyboardHideListener;
import unnamed.AppLog;
import unnamed.StyledSpan;
import unnamed.DialogHelper;
import unnamed.RegisteredDevice;
import unnamed.GlowBoardConMgr;
import unnamed.AppUpdateCallback;
import unnamed.CanvasRegistrar;
import unnamed.AppUtils2;

public class ADCCanvasSettingsActivity extends AppCompatActivity {
    /**
     * Read from the desired_mode extra only in online mode, so otherwise it stays 0. Result
     * intents usually report the opposite mode: 0 is reported as 1, and other values as 0.
     */
    private int canvasMode;
    /**
     * Created on the thread that builds the activity, then created again in onCreate.
     * RegisterCanvasTask and ShowMessageTask are posted through it.
     */
    private Handler handler = new Handler();
    /**
     * Set from the saved file or the device default in the local settings branch of onCreate, or
     * through setLocale. The offline save splits it into language, country and variant.
     */
    private Locale locale;
    /**
     * onCreate replaces these with localized strings. A spinner position is used as an index into
     * this array, and the chosen entry is what gets written as the orientation.
     */
    private String[] orientations = {"Portrait", "Landscape"};
    /**
     * When true, the settings file is still written, but saveSettingsAndNavigate returns before it
     * starts any activity.
     */
    private boolean doNotApplySettings;
    private boolean onlineMode;
    /**
     * Comes from the launching intent or from the picker result (request 98). It is also passed to
     * setNameForAuthSSID before settings are sent.
     */
    private String selectedCanvas;
    private boolean sendInProgress;
    /**
     * Stays null until setRemoteService assigns it. Every use checks it for null first, and
     * releaseRemoteService sets it back to null.
     */
    private GlowBoardConMgr remoteService = null;
    private boolean settingsSent;
    private ServiceConnection serviceConnection = null;
    private String timeZone;
    private final String logTag = "ADCCanvasSettingsActivity";
    /**
     * The same instance is passed to unregisterCallback when the service reference is released.
     */
    private AppUpdateCallback serviceCallback = new CanvasSettingsCallback(this);
    private BroadcastReceiver wifiStateReceiver;

    /**
     * Linear, case-insensitive search that falls back to index 0 when nothing matches. With
     * {"Portrait","Landscape"}, "landscape" gives 1 and "Square" gives 0.
     */
    private int indexOfOrientation(String orientation) {
        for (int i = 0; i < this.orientations.length; i++) {
            if (orientation.equalsIgnoreCase(this.orientations[i])) {
                return i;
            }

        }
        return 0;
    }

    /**
     * Static accessors like this one give the helper classes access to private fields. Each setter
     * below returns the value it just stored.
     */
    public static int getCanvasMode(ADCCanvasSettingsActivity activity) {
        return activity.canvasMode;
    }

    public static Handler getHandler(ADCCanvasSettingsActivity activity) {
        return activity.handler;
    }

    public static GlowBoardConMgr getRemoteService(ADCCanvasSettingsActivity activity) {
        return activity.remoteService;
    }

    public static GlowBoardConMgr setRemoteService(ADCCanvasSettingsActivity activity, GlowBoardConMgr glowBoardConMgr) {
        activity.remoteService = glowBoardConMgr;
        return glowBoardConMgr;
    }

    public static AppUpdateCallback getServiceCallback(ADCCanvasSettingsActivity activity) {
        return activity.serviceCallback;
    }

    public static String setTimeZone(ADCCanvasSettingsActivity activity, String timeZone) {
        activity.timeZone = timeZone;
        return timeZone;
    }

    public static Locale getLocale(ADCCanvasSettingsActivity activity) {
        return activity.locale;
    }

    public static Locale setLocale(ADCCanvasSettingsActivity activity, Locale locale) {
        activity.locale = locale;
        return locale;
    }

    /**
     * Does nothing when no canvas is selected. In mode 1 it hands off to CanvasRegistrar.
     * Otherwise it looks up the registered device: a non-empty MAC starts registration, an empty
     * MAC shows an error, and an unknown device finishes with result code 0 and the flipped mode.
     */
    private void onCanvasSelected() {
        if (null != this.selectedCanvas) {
            if (this.canvasMode == 1) {
                CanvasRegistrar.register(this, this.selectedCanvas);
                return;
            }
            RegisteredDevice registeredApp = AppUtils.getRegisteredApp(this.selectedCanvas);
            if (registeredApp != null) {
                if (!registeredApp.getMacAddress().isEmpty()) {
                    registerWithProgress(registeredApp.getMacAddress(), registeredApp.getName2());
                    return;
                } else {
                    StyledSpan.show(this, getString(R.string.registration_error), ADCGlowBoardApplication.currentActivity.getWindow());
                    return;
                }
            }
            Intent intent = new Intent();
            // For example, canvasMode 0 reports 1, and canvasMode 1 reports 0.
            intent.putExtra("canvas_mode", this.canvasMode == 0 ? 1 : 0);
            setResult(0, intent);
            finish();
        }
    }

    private void registerWithProgress(String macAddress, String name) {
        StyledSpan.show(this, getString(R.string.registering_canvas), ADCGlowBoardApplication.currentActivity.getWindow());
        // RegisterCanvasTask runs on the handler's thread 500 ms later, after the registering
        // message has been shown.
        this.handler.postDelayed(new RegisterCanvasTask(this, macAddress, name), 500L);
    }

    public static void unregisterRemoteCallback(ADCCanvasSettingsActivity activity) {
        activity.releaseRemoteService();
    }

    public static void sendCanvasInfo(ADCCanvasSettingsActivity activity, String macAddress, String name) {
        activity.sendCanvasInfoInBackground(macAddress, name);
    }

    /**
     * The boolean argument is ignored. The call always passes false, so it always ends at
     * RegSendAndPlayActivity and never at the service progress screen.
     */
    public static void saveSettingsNoUpdate(ADCCanvasSettingsActivity activity, boolean sendViaService) {
        activity.saveSettingsAndNavigate(false);
    }

    /**
     * Stores the settings path in the shared AppUtils.lastValue, which the progress intents also
     * read. Online mode other than 1 writes nothing and returns RESULT_OK with mode and device
     * name. Online mode 1 patches the saved file, or writes defaults when there is none. Offline
     * mode builds the settings from the form.
     */
    private void saveSettingsAndNavigate(boolean sendViaService) {
        StringBuilder sb = new StringBuilder();
        sb.append(ADCGlowBoardApplication.CONFIG_PATH);
        sb.append("/canvassettings.json");
        AppUtils.lastValue = sb.toString();
        boolean saved;
        if (this.onlineMode) {
            CanvasSettings canvasSettings;
            if (this.canvasMode != 1) {
                Intent intent = new Intent();
                intent.putExtra("canvas_mode", this.canvasMode);
                intent.putExtra("device_name", this.selectedCanvas);
                setResult(-1, intent);
                finish();
                return;
            }
            File file = new File(AppUtils.lastValue);
            if (file.exists()) {
                CanvasSettings loadedSettings;
                try {
                    // If reading or parsing fails, loadedSettings becomes null, which sends
                    // control to the default-settings write below.
                    loadedSettings = (CanvasSettings) new Gson().fromJson(AppUtils.readFileLocked(AppUtils.lastValue), CanvasSettings.class);
                    try {
                        loadedSettings.ccMode = 1;
                        loadedSettings.wifiName = DialogHelper.galleryData.wifiSSID;
                        loadedSettings.wifiPassword = DialogHelper.galleryData.wifiPWD;
                        loadedSettings.projectName = AppConfig.projectName;
                        // The old file is deleted before the patched JSON is written. If the inner
                        // block throws, the exception is printed and the parsed object is still
                        // used.
                        file.delete();
                        AppUtils.writeFileLocked(AppUtils.lastValue, new Gson().toJson(loadedSettings));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadedSettings = null;
                }
                canvasSettings = loadedSettings;
            } else {
                canvasSettings = null;
            }
            // A file that parsed counts as saved even if rewriting it threw inside the inner try.
            if (canvasSettings != null) {
                saved = true;
            } else {
                CanvasSettings defaultSettings = CanvasSettings.createDefault();
                defaultSettings.ccMode = 1;
                defaultSettings.wifiName = DialogHelper.galleryData.wifiSSID;
                defaultSettings.wifiPassword = DialogHelper.galleryData.wifiPWD;
                defaultSettings.projectName = AppConfig.projectName;
                // 47 is the character code of '/', so this creates the parent directory. For
                // example, ".../cfg/canvassettings.json" leads to ".../cfg" being created.
                new File(AppUtils.lastValue.substring(0, AppUtils.lastValue.lastIndexOf(47))).mkdirs();
                String json = new Gson().toJson(defaultSettings);
                saved = AppUtils.writeFileLocked(AppUtils.lastValue, json);
            }
        } else {
            DiscreteSeekBar discreteSeekBar = (DiscreteSeekBar) findViewById(R.id.seekBar);
            Spinner spinner = (Spinner) findViewById(R.id.orientation);
            CanvasSettings settings = new CanvasSettings();
            settings.canvasSSID = ADCGlowBoardApplication.ssidBuffer.toString();
            settings.locale = this.locale.getLanguage();
            settings.localeVariant = this.locale.getVariant();
            settings.localeCountry = this.locale.getCountry();
            settings.orientation = this.orientations[spinner.getSelectedItemPosition()];
            settings.timeZone = this.timeZone;
            // Volume is stored as a fraction of the seek bar maximum, for example progress 30 of
            // max 100 gives 0.3. onCreate applies the inverse when it restores the form.
            settings.volume = ((float) discreteSeekBar.getProgress()) / ((float) discreteSeekBar.getMax());
            settings.ccMode = 0;
            settings.wifiName = DialogHelper.galleryData.wifiSSID;
            settings.wifiPassword = DialogHelper.galleryData.wifiPWD;
            settings.deviceName = "";
            settings.projectName = AppConfig.projectName;
            String json = new Gson().toJson(settings);
            File file = new File(AppUtils.lastValue);
            // Any existing file must be deleted first. If the delete fails, the method returns
            // without writing or navigating.
            if (true == file.exists()) {
                if (!file.delete()) {
                    return;
                }
            } else {
                new File(AppUtils.lastValue.substring(0, AppUtils.lastValue.lastIndexOf(47))).mkdirs();
            }
            saved = AppUtils.writeFileLocked(AppUtils.lastValue, json);
        }
        // A failed write or the doNotApplySettings flag ends the method here, and the activity
        // stays open.
        if (!saved || this.doNotApplySettings) {
            return;
        }
        // The true path comes from a successful request 204. It needs a bound service, and any
        // exception thrown while starting the progress activity is dropped silently.
        if (sendViaService) {
            if (this.remoteService != null) {
                try {
                    this.remoteService.setNameForAuthSSID(this.selectedCanvas);
                    Log.d("[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startSendSettingsActivity() - ProgressBar 액티비티 실행 - ACTIVITY_UPDATE_PROGRESS");
                    Intent progressIntent = new Intent(this, UpdateSettingsProgressBarActivity.class);
                    Log.d("[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startSendSettingsActivity() - ProgressBar 액티비티 실행 - 사용자가 선택한 파일리스트 전달 ( sendlist )");
                    progressIntent.putExtra("settings_path", AppUtils.lastValue);
                    progressIntent.putExtra("online_mode_activation", this.onlineMode);
                    // Its result comes back as request 1002 in onActivityResult.
                    startActivityForResult(progressIntent, 1002);
                } catch (Exception e) {
                }
            }
        } else {
            Intent playIntent = new Intent(getApplicationContext(), RegSendAndPlayActivity.class);
            // getInstance is called before the static screenSizeClass call, and its return value
            // is not used.
            MainController.getInstance();
            playIntent.putExtra("orientation", MainController.screenSizeClass());
            playIntent.putExtra("settings_path", AppUtils.lastValue);
            // canvas_mode is added only in online mode, and it carries the flipped mode.
            if (this.onlineMode) {
                playIntent.putExtra("canvas_mode", this.canvasMode == 0 ? 1 : 0);
            }
            startActivity(playIntent);
        }
    }

    public static boolean getSettingsSent(ADCCanvasSettingsActivity activity) {
        return activity.settingsSent;
    }

    public static boolean setSendInProgress(ADCCanvasSettingsActivity activity, boolean sendInProgress) {
        activity.sendInProgress = sendInProgress;
        return sendInProgress;
    }

    /**
     * Stops all communication and unregisters the callback. A RemoteException is only printed. The
     * reference is always cleared, so later calls do nothing; both onDestroy and
     * unregisterRemoteCallback come through here.
     */
    private void releaseRemoteService() {
        if (this.remoteService != null) {
            Log.d(this.logTag, "onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - START");
            try {
                this.remoteService.stopAllCommNow();
                this.remoteService.unregisterCallback(this.serviceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Log.d(this.logTag, "onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - END");
            Log.d(this.logTag, "onResume()...\tServiceConnection - onServiceDisconnected() - START");
            this.remoteService = null;
        }
    }

    private void sendCanvasInfoInBackground(String macAddress, String name) {
        // The message task is posted to the handler, while the wifi check runs on a new background
        // thread with the device's MAC and name.
        this.handler.post(new ShowMessageTask(this));
        new Thread(new WifiCheckTask(this, macAddress, name)).start();
    }

    public static void registerCanvasWithProgress(ADCCanvasSettingsActivity activity, String macAddress, String name) {
        activity.registerWithProgress(macAddress, name);
    }

    public static boolean isSendInProgress(ADCCanvasSettingsActivity activity) {
        return activity.sendInProgress;
    }

    public static boolean setSettingsSent(ADCCanvasSettingsActivity activity, boolean settingsSent) {
        activity.settingsSent = settingsSent;
        return settingsSent;
    }

    /**
     * mode starts at 1, and most branches set it to 0 when canvasMode is not 0. Each handled
     * request code either finishes the activity with a result, hands off to another step, or
     * leaves the activity open.
     */
    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RegisteredDevice registeredApp;
        int mode = 1;
        super.onActivityResult(requestCode, resultCode, data);

        // The progress screen finishes this activity with RESULT_OK either way. On success it
        // reports the current mode. On failure it reports the flipped mode plus the child's result
        // code as "result": canvasMode 1 gives 0, and any other value gives 1.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("canvas_mode", this.canvasMode);
                resultIntent.putExtra("device_name", this.selectedCanvas);
                setResult(-1, resultIntent);
                finish();
                return;
            }
            Intent resultIntent = new Intent();
            if (this.canvasMode == 1) {
                mode = 0;
            }
            resultIntent.putExtra("canvas_mode", mode);
            resultIntent.putExtra("result", resultCode);
            resultIntent.putExtra("device_name", this.selectedCanvas);
            setResult(-1, resultIntent);
            finish();
            return;
        }

        String stringExtra;
        Intent resultIntent;
        // Picker result. It mirrors onCanvasSelected, except that it shows errors on this
        // activity's window and finishes with a "result" extra when nothing was picked.
        if (requestCode == 98) {
            if (null != data) {
                stringExtra = data.getStringExtra("selected_canvas");
            } else {
                stringExtra = null;
            }
            this.selectedCanvas = stringExtra;
            if (null != this.selectedCanvas) {
                if (this.canvasMode == 1) {
                    CanvasRegistrar.register(this, this.selectedCanvas);
                    return;
                }
                RegisteredDevice selectedApp = AppUtils.getRegisteredApp(this.selectedCanvas);
                if (selectedApp != null) {
                    if (!selectedApp.getMacAddress().isEmpty()) {
                        registerWithProgress(selectedApp.getMacAddress(), selectedApp.getName2());
                        return;
                    } else {
                        StyledSpan.show(this, getString(R.string.registration_error), getWindow());
                        return;
                    }
                }
                resultIntent = new Intent();
                if (this.canvasMode != 0) {
                    mode = 0;
                }
                resultIntent.putExtra("canvas_mode", mode);
                setResult(0, resultIntent);
                finish();
                return;
            }
            resultIntent = new Intent();
            if (this.canvasMode != 0) {
                mode = 0;
            }
            resultIntent.putExtra("canvas_mode", mode);
            resultIntent.putExtra("result", resultCode);
            setResult(0, resultIntent);
            finish();
            return;
        } else if (requestCode == 201) {
            AppLog.debug("ADCCanvasSettings", "in wifi activity result>>>>>>>>>>>>>" + data + ":result:" + resultCode);
            String deviceName = data != null ? data.getStringExtra("DEVICE_NAME") : null;
            registeredApp = AppUtils.getRegisteredApp(deviceName != null ? deviceName : this.selectedCanvas);
            AppLog.debug("ADCCanvasSettings", "in wifi activity after reg info>>>>>>>>>>>>>" + registeredApp + ":nam:" + deviceName + ":sel:" + this.selectedCanvas);
            if (resultCode != -1) {
                registeredApp.canvasMode = 0;
                AppUtils.backupRegDevices();
                resultIntent = new Intent();
                resultIntent.putExtra("canvas_mode", 0);
                setResult(0, resultIntent);
                finish();
                return;
            }
            // These values are stored in the shared galleryData before the null check, and
            // saveSettingsAndNavigate later reads them into the settings file.
            DialogHelper.galleryData.wifiSSID = data.getStringExtra("SSID");
            DialogHelper.galleryData.wifiPWD = data.getStringExtra("PASSWORD");
            if (null != DialogHelper.galleryData.wifiSSID && null != DialogHelper.galleryData.wifiPWD) {
                String macAddress = registeredApp.getMacAddress();
                AppLog.debug("ADCCanvasSettings", "in after mac address" + macAddress);
                if (!macAddress.isEmpty()) {
                    AppLog.debug("ADCCanvasSettingsActivity", "before register mac>>>>>>>>>>>>>" + registeredApp.getName2());
                    // A non-empty MAC continues registration in the background. An empty MAC shows
                    // an error, resets the device and cancels.
                    sendCanvasInfoInBackground(macAddress, registeredApp.getName2());
                    return;
                }
                Toast.makeText(this, getString(R.string.registration_error), 0).show();
                registeredApp.canvasMode = 0;
                AppUtils.backupRegDevices();
                resultIntent = new Intent();
                resultIntent.putExtra("canvas_mode", 0);
                setResult(0, resultIntent);
                finish();
                return;
            }
            // When the SSID or password is missing, the device is reset and control falls through
            // to the shared exit at the end of the method.
            registeredApp.canvasMode = 0;
            AppUtils.backupRegDevices();
            resultIntent = new Intent();
            resultIntent.putExtra("canvas_mode", 0);
        } else if (requestCode == 202) {
            registeredApp = AppUtils.getRegisteredApp(this.selectedCanvas);
            if (resultCode == RESULT_OK) {
                if (null != DialogHelper.galleryData.cookie) {
                    onCanvasSelected();
                    return;
                }
                return;
            }
            Toast.makeText(this, getString(R.string.auth_login_error), 0).show();
            if (this.canvasMode != 0) {
                mode = 0;
            }
            if (null != registeredApp) {
                registeredApp.canvasMode = mode;
                AppUtils.backupRegDevices();
            }
            resultIntent = new Intent();
            resultIntent.putExtra("canvas_mode", mode);
            setResult(0, resultIntent);
            finish();
            return;
        } else if (requestCode == 204) {
            StyledSpan.dismiss();
            registeredApp = AppUtils.getRegisteredApp(this.selectedCanvas);
            if (resultCode == RESULT_OK) {
                saveSettingsAndNavigate(true);
                return;
            }
            // At 7 retries the cookie is cleared and saved, and the checks below still run.
            // Because 7 is neither 6 nor -99 unless the result code is -99, that path ends at the
            // access error.
            if (DialogHelper.galleryData.retryCount == 7) {
                DialogHelper.galleryData.cookie = null;
                DialogHelper.saveGalleryData();
            }

            // At 6 retries it shows a cookie error, resets the device's mode and cancels.
            if (DialogHelper.galleryData.retryCount == 6) {
                Toast.makeText(this, getString(R.string.cookie_error), 0).show();
                if (this.canvasMode != 0) {
                    mode = 0;
                }
                registeredApp.canvasMode = mode;
                AppUtils.backupRegDevices();
                resultIntent = new Intent();
                resultIntent.putExtra("canvas_mode", mode);
                setResult(0, resultIntent);
                finish();
                return;
            } else if (resultCode == -99) {
                AppUtils2.alertDialog = DialogHelper.createDialog(this, getString(R.string.online_cc_mode_dialog_title), getString(R.string.login_register), getString(R.string.alert_ok), new CanvasModeDialogListener(this, registeredApp), null, null);
                DialogHelper.showDialog(AppUtils2.alertDialog, getWindow());
                return;
            } else {
                Toast.makeText(this, getString(R.string.canvas_access_error), 0).show();
                if (this.canvasMode != 0) {
                    mode = 0;
                }
                registeredApp.canvasMode = mode;
                AppUtils.backupRegDevices();
                resultIntent = new Intent();
                resultIntent.putExtra("canvas_mode", mode);
            }
        } else {
            // Any other request code is ignored.
            return;
        }
        // Shared exit for request 201 with missing credentials and request 204's other failures.
        setResult(0, resultIntent);
        finish();

    }

    /**
     * Recomputes the settings path and reads the intent flags, then builds one of the three
     * layouts. Whatever the branch, it ends by binding the service and registering the wifi
     * receiver.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.orientations = new String[]{getString(R.string.portrait), getString(R.string.landscape)};
        this.handler = new Handler();
        StringBuilder sb = new StringBuilder();
        sb.append(ADCGlowBoardApplication.CONFIG_PATH);
        sb.append("/canvassettings.json");
        AppUtils.lastValue = sb.toString();
        this.doNotApplySettings = getIntent().getBooleanExtra("doNotApplySettings", false);
        this.onlineMode = getIntent().getBooleanExtra("activateCanvasMode", false);
        this.selectedCanvas = getIntent().getStringExtra("selected_canvas");
        if (!this.onlineMode) {
            if (AppUtils2.onlineEdition) {
                setTheme(R.style.Theme_ADCCanvasSettings);
                View content = View.inflate(this, R.layout.activity_canvassettings_online, null);
                setContentView(content);
                AppUtils2.setFullScreen(this, false);
                View closeButton = content.findViewById(R.id.close);
                Spinner spinner = (Spinner) content.findViewById(R.id.orientation_online);
                // In this layout the spinner holds fit modes rather than orientations.
                String[] fitModes = {getString(R.string.fit_center), getString(R.string.fit_x), getString(R.string.fit_y)};
                spinner.setAdapter(new ArrayAdapter(this, R.layout.quick_share_listview_item_layout, fitModes));
                TextView nameTitleText = (TextView) content.findViewById(R.id.name_title_text);
                nameTitleText.setText(getString(R.string.drawing_name));
                EditText editText = (EditText) content.findViewById(R.id.drawing_name);
                // 6 is EditorInfo.IME_ACTION_DONE.
                editText.setImeOptions(6);
                KeyboardState keyboardState = new KeyboardState();
                View rootView = getWindow().getDecorView().findViewById(android.R.id.content);

                // The layout listener tracks keyboard visibility in keyboardState, and the hide
                // listener assigned just below receives its changes.
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(keyboardState, rootView));
                keyboardState.listener = new KeyboardHideListener(this, editText);
                editText.setOnEditorActionListener(new EditorActionListener(this, editText));
                ((Switch) content.findViewById(R.id.time_stamp)).setOnCheckedChangeListener(new CheckedVisibilityListener(this, content.findViewById(R.id.time_stamp_container)));
                closeButton.setOnClickListener(new CancelClickListener(this));
                TextView timeZoneText = (TextView) content.findViewById(R.id.timezone);
                TimeZoneFormatter timeZoneFormatter = new TimeZoneFormatter(this);
                // This form always starts from the device's default time zone, not from a saved
                // value.
                this.timeZone = TimeZone.getDefault().getID();
                timeZoneText.setText(timeZoneFormatter.format(this, this.timeZone, 0L, true));
                timeZoneText.setOnClickListener(new TimeZoneClickListener(this, timeZoneText, timeZoneFormatter));
            } else {
                CanvasSettings canvasSettings = null;
                setTheme(R.style.Theme_ADCCanvasSettings);
                // Parse errors are printed and leave canvasSettings null, so the form falls back
                // to defaults.
                if (new File(AppUtils.lastValue).exists()) {
                    try {
                        String readFileLocked = AppUtils.readFileLocked(AppUtils.lastValue);
                        canvasSettings = (CanvasSettings) new Gson().fromJson(readFileLocked, CanvasSettings.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                View content = View.inflate(this, R.layout.activity_canvassettings, null);
                TextView languageText = (TextView) content.findViewById(R.id.language);
                if (null == canvasSettings) {
                    this.locale = Locale.getDefault();
                } else {
                    // Rebuilds the locale from the three parts that the offline save stores
                    // separately.
                    this.locale = new Locale(canvasSettings.locale, canvasSettings.localeCountry, canvasSettings.localeVariant);
                }
                languageText.setText(LocaleDialog.getLocaleName(getResources(), this.locale));
                languageText.setOnClickListener(new LocaleClickListener(this, languageText));
                View closeButton = content.findViewById(R.id.close);
                DiscreteSeekBar discreteSeekBar = (DiscreteSeekBar) content.findViewById(R.id.seekBar);
                // The default volume is 0.5, so a maximum of 100 gives progress 50.
                discreteSeekBar.setProgress((int) ((canvasSettings != null ? canvasSettings.volume : 0.5f) * discreteSeekBar.getMax()));
                Spinner orientationSpinner = (Spinner) content.findViewById(R.id.orientation);
                TextView timeZoneText = (TextView) content.findViewById(R.id.timezone);
                TimeZoneFormatter timeZoneFormatter = new TimeZoneFormatter(this);
                this.timeZone = canvasSettings == null ? TimeZone.getDefault().getID() : canvasSettings.timeZone;
                timeZoneText.setText(timeZoneFormatter.format(this, this.timeZone, 0L, true));
                timeZoneText.setOnClickListener(new TimeZonePickerOpener(this, timeZoneText, timeZoneFormatter));
                orientationSpinner.setAdapter(new ArrayAdapter(this, R.layout.quick_share_listview_item_layout, this.orientations));
                // Uses "Portrait" when no settings were saved, and indexOfOrientation falls back
                // to 0 when there is no match.
                orientationSpinner.setSelection(indexOfOrientation(canvasSettings != null ? canvasSettings.orientation : "Portrait"));
                setContentView(content);
                AppUtils2.setFullScreen(this, false);
                closeButton.setOnClickListener(new CloseButtonListener(this));

            }
        } else {
            // The default of -1 applies when the extra is missing.
            this.canvasMode = getIntent().getIntExtra("desired_mode", -1);
            setTheme(R.style.Theme_ADCCanvasSettings_Register);
            RegisteredDevice registeredApp = AppUtils.getRegisteredApp(this.selectedCanvas);
            String ssid = registeredApp != null ? registeredApp.getSSID2() : "";
            String macAddress = registeredApp != null ? registeredApp.getMacAddress() : "";
            // Build numbers below 38 show the unsupported dialog. For example, 37 shows it, while
            // 38 or a result of -1 continues with the MAC check.
            int buildNumber = AppUtils.parseBuildNumber(ssid);
            if (buildNumber != -1 && buildNumber < 38) {
                DialogHelper.showDialog(DialogHelper.dialog = DialogHelper.createDialog(this, getString(R.string.app_name_glow3), getString(R.string.glowboard_v39_unsupported), getString(R.string.alert_ok), new CanvasModeCancelListener(this), null, null), ADCGlowBoardApplication.currentActivity.getWindow());
            } else if (!macAddress.isEmpty()) {
                if (null == DialogHelper.galleryData.cookie) {
                    CanvasRegistrar.register(this, AppUtils2.lastPath, AppConfig.googlePushNotification);
                } else {
                    onCanvasSelected();
                }
            } else {
                // This branch is reached when there is no MAC, which includes an unknown device
                // whose MAC defaulted to "". It replaces "%1" with the online mode name and offers
                // registration.
                String message = getString(R.string.registration_error_canvas_mode).replace("%1", getString(R.string.canvas_mode_online));
                CanvasModeGoToRegisterListener goToRegisterListener = new CanvasModeGoToRegisterListener(this);
                DialogHelper.showDialog(DialogHelper.dialog = DialogHelper.createDialog(this, getString(R.string.online_cc_mode_dialog_title), message, getString(R.string.alert_register), goToRegisterListener, getString(R.string.alert_cancel), goToRegisterListener), ADCGlowBoardApplication.currentActivity.getWindow());
            }
        }
        AppUtils2.setFullScreen(this, false);
        getWindow().setBackgroundDrawable(null);
        if (this.serviceConnection == null) {
            this.serviceConnection = new CanvasServiceConnection2(this);
        }

        // Flag 1 is Context.BIND_AUTO_CREATE. The connection object is created only once per
        // activity.
        bindService(new Intent(this, ADCMaintainRunningAppService.class), this.serviceConnection, 1);
        this.wifiStateReceiver = new NetworkChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // This is the WifiManager network state change action.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(this.wifiStateReceiver, intentFilter);
    }

    @Override // android.support.v7.app.AppCompatActivity, android.support.v4.app.FragmentActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        if (this.wifiStateReceiver != null) {
            unregisterReceiver(this.wifiStateReceiver);
            this.wifiStateReceiver = null;
        }
        releaseRemoteService();
        try {
            if (this.serviceConnection != null) {
                unbindService(this.serviceConnection);
                this.serviceConnection = null;
            }
        } catch (Exception e) {

        }
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AppUtils2.setFullScreen(this, false);
        }
    }
}
