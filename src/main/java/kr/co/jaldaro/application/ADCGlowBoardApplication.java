/*
 * Sets up process-wide state when the app starts. It reads feature switches from a bundled JSON
 * resource into AppConfig and may force an English locale. It prepares the shared SSID, password
 * and config-path buffers, creates the working directories under the inner SD card path and
 * records the network type active at launch. The class registers itself for activity lifecycle
 * callbacks, so it keeps the last resumed activity in a static field and tells MainController when
 * an activity is destroyed. SERVER_URL is copied from AppConfig.baseUrl only after the settings
 * load, so the order inside onCreate matters.
 */
package kr.co.jaldaro.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import kr.co.jaldaro.adcglowboardclient.R;

import com.jaldaro.drawinglib.MainController;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;

import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.NetworkConnectionBackup;
import unnamed.NetworkInfoProvider;

/**
 * Every static field here belongs to the whole process, so it outlives any single activity and can
 * survive into a later Application instance in the same process.
 */
public class ADCGlowBoardApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds the last activity passed to onActivityResumed; nothing in this class clears it on
     * pause or destroy, only onTerminate.
     */
    public static Activity currentActivity = null;

    public static String UPDATE_LIST_ACTION = "updatelist";
    public static String REG_ITEM_KEY = "REGITEM";

    public static String SELECTED_SSID_KEY = "SELECTED_SSID";

    public static String CURRENT_REG_CANVAS_INFO_KEY = "CURRENT_REG_CANVAS_INFO_LIST ";
    /**
     * Starting value only; onCreate overwrites it with AppConfig.baseUrl, so code that runs before
     * onCreate sees this value and code after sees the configured one.
     */
    public static String SERVER_URL = "http://server.example";
    public static String CANVAS_REG_TYPE_DIRECT_CONNECT = "CANVAS_REG_TYPE_DIRECT_CONNECT";
    public static String CANVAS_REG_TYPE_ADD_EXISTING = "CANVAS_REG_TYPE_ADD_EXISTING";
    public static String CANVAS_REG_TYPE_KEY = "CANVAS_REG_TYPE";

    /**
     * These paths are built once, when the class loads, from AppUtils.getInnerSdCardPath();
     * onCreate creates the directories but never rebuilds the strings.
     */
    public static String TEMP_PATH = AppUtils.getInnerSdCardPath() + "/jaldaro/temp";

    /* 송신할적용대상컨텐츠를압축할경로 */
    public static String SEND_ZIP_PATH = AppUtils.getInnerSdCardPath() + "/jaldaro/temp/sendzipfiles";

    public static String CONTENTS_PATH = AppUtils.getInnerSdCardPath() + "/jaldaro/contents";
    public static String CONFIG_PATH = AppUtils.getInnerSdCardPath() + "/jaldaro/config";
    public static String PLAYLIST_PATH = AppUtils.getInnerSdCardPath() + "/jaldaro/playlist";

    /* SSID 관리버퍼 */
    public static StringBuffer ssidBuffer;

    /* PASSWORD관리버퍼 */
    public static StringBuffer passwordBuffer;

    /** 기존 네트워크 상태 백업 객체 선언 */
    public static NetworkConnectionBackup networkBackup;

    /** 파일자원경로 버퍼 */
    public static StringBuffer configPathBuffer;

    public R rResources = null;

    private boolean initialized = false;

    /**
     * The four values start as empty strings, not null, and each getter and setter locks on this
     * instance, so a reader on another thread sees the value last written by a setter.
     */
    private String ssid = "";
    private String password = "";
    private String serverAddress = "";
    private String deviceName = "";

    public final String getSsid() {
        synchronized (this) {
            return this.ssid;
        }
    }

    public final void setSsid(final String value) {
        synchronized (this) {
            this.ssid = value;
        }
    }

    public final String getPassword() {
        synchronized (this) {
            return this.password;
        }
    }

    public final void setPassword(final String value) {
        synchronized (this) {
            this.password = value;
        }
    }

    public final String getServerAddress() {
        synchronized (this) {
            return this.serverAddress;
        }
    }

    public final void setServerAddress(final String value) {
        synchronized (this) {
            this.serverAddress = value;
        }
    }

    public final String getDeviceName() {
        synchronized (this) {
            return this.deviceName;
        }
    }

    public final void setDeviceName(final String value) {
        synchronized (this) {
            this.deviceName = value;
        }
    }

    /**
     * Only the resumed and destroyed callbacks do any work; the interface requires the rest, which
     * stay empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Overwritten on every resume, so it follows whichever activity most recently came to the
        // front.
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Lets MainController release its reference to the activity that is going away.
        MainController.getInstance().unregisterActivity(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Re-applies English on every configuration change, because the system can hand the app a
        // new configuration carrying a different locale.
        if (AppConfig.onlyEnglishLocale) {

            Context context = getBaseContext();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // Stored under its own preference key, which is separate from the "language" key that
            // onCreate reads.
            editor.putString("Locale.Helper.Selected.Language", "en");
            editor.apply();

            // API 24 and later change the locale through setLocale and createConfigurationContext;
            // older versions set the locale field directly and push it with updateConfiguration.
            if (Build.VERSION.SDK_INT >= 24)
            {
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Resources resources = context.getResources();
                Configuration config = resources.getConfiguration();
                config.setLocale(locale);
                context.createConfigurationContext(config);
            }
            else
            {
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Resources resources = context.getResources();
                Configuration config = resources.getConfiguration();
                config.locale = locale;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in Application.onCreate, which runs before any activity, so icons from this
        // font are available to every screen.
        Iconics.registerFont(new FontAwesome());

        // From here on, onActivityResumed and onActivityDestroyed receive events for every
        // activity in the process.
        registerActivityLifecycleCallbacks(this);

        try {

            // Reads the whole raw appsetting resource into a buffer sized by available(), decodes
            // it as UTF-8 and parses it as one JSON object. Any read or parse exception is only
            // printed. Startup continues, and the AppConfig fields not yet assigned keep their
            // earlier values.
            InputStream is = getResources().openRawResource(R.raw.appsetting);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            JSONObject appSettings = new JSONObject(json);
            // The opt getters do not throw on a missing key: optString returns "", and optBoolean
            // and optInt return false and 0. A settings file without a key therefore leaves that
            // switch off and still loads the rest.
            AppConfig.baseUrl = appSettings.optString("base-url");
            AppConfig.baseUrlFallback = appSettings.optString("base-url-fallback");
            AppConfig.storeUrl = appSettings.optString("store-url");
            AppConfig.projectName = appSettings.optString("project-name");
            AppConfig.ssidPrefix = appSettings.optString("ssid-prefix");
            AppConfig.version5SsidPrefix = appSettings.optString("version5-ssid-prefix");
            // The push switch is stored as a number, and only the value 1 turns it on; 0, 2 or a
            // missing key all give false.
            AppConfig.googlePushNotification = appSettings.optInt("google-push-notification") == 1;
            AppConfig.canvasSettings = appSettings.optBoolean("canvas-settings");
            AppConfig.skipApkDownload = appSettings.optBoolean("skip-apk-download");
            AppConfig.onlyEnglishLocale = appSettings.optBoolean("only-english-locale");
            AppConfig.rootedCanvasVersion = appSettings.optBoolean("rooted-canvas-version");
            AppConfig.ccOnline = appSettings.optBoolean("cc-online");
            AppConfig.overlayEditor = appSettings.optBoolean("overlay-editor");
            AppConfig.mixMedia = appSettings.optBoolean("mix-media");

            // AppUtils2.columnFlag mirrors ccOnline and is set only when the whole settings block
            // succeeds.
            AppUtils2.columnFlag = AppConfig.ccOnline;
        }
        catch (Exception ex) { ex.printStackTrace(); }

        // Unlike onConfigurationChanged, this path reads the "language" preference, which defaults
        // to "en", and rewrites the configuration only when it differs from the current locale's
        // language.
        if (AppConfig.onlyEnglishLocale) {

            SharedPreferences shPre= PreferenceManager.getDefaultSharedPreferences(this);
            Configuration config = getBaseContext().getResources().getConfiguration();

            String language = shPre.getString("language", "en");
            // Example: a stored "en" on a device whose configuration language is "ko" passes both
            // tests, and English is applied. A stored "" is skipped.
            if (!"".equals(language) && !config.locale.getLanguage().equals(language))
            {
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        }

        // Must follow the settings load; if the load failed, baseUrl keeps whatever AppConfig held
        // before.
        SERVER_URL = AppConfig.baseUrl;

        Log.d("[ ADCGlowBoardApplication ]", "onCreate() - START");

        /* SSID 관리버퍼 초기화 / 생성 */
        if(ssidBuffer == null){
            // An existing buffer is emptied rather than replaced, so any other holder of the same
            // reference sees the reset. The password buffer below follows the same rule.
            ssidBuffer = new StringBuffer();
            Log.d("[ ADCGlowBoardApplication ]", "onCreate() - " + "m_sbSSID4SendingContents 객체생성");
        }else{
            ssidBuffer.delete(0, ssidBuffer.toString().length());
            Log.d("[ ADCGlowBoardApplication ]", "onCreate() - " + "m_sbSSID4SendingContents 초기화");
        }

        /* PASSWORD 관리버퍼 초기화 / 생성 */
        if(passwordBuffer == null){
            passwordBuffer = new StringBuffer();
            Log.d("[ ADCGlowBoardApplication ]", "onCreate() - " + "m_sbPASSWORD4SendingContents 객체생성");
        }else{
            passwordBuffer.delete(0, passwordBuffer.toString().length());
            Log.d("[ ADCGlowBoardApplication ]", "onCreate() - " + "m_sbPASSWORD4SendingContents 초기화");
        }

        /* 파일자원경로 버퍼 초기화 / 생성 */
        if (configPathBuffer == null) {
            configPathBuffer = new StringBuffer();
        }
        configPathBuffer.append(CONFIG_PATH);
        Log.d("[ ADCGlowBoardApplication ]", "onCreate()... " + "/mnt/sdcard/jaldaro/config : " + configPathBuffer.toString());
        // The parent directory is ensured first, then the config directory named by the buffer.
        AppUtils.ensureDirectory(AppUtils.getInnerSdCardPath() + "/jaldaro");
        AppUtils.ensureDirectory(configPathBuffer.toString());

        Log.d("[ ADCGlowBoardApplication ]", "onCreate()... " + "컨텐츠 경로생성 : " + configPathBuffer.toString());

        AppUtils.ensureDirectory(SEND_ZIP_PATH);
        Log.d("[ ADCGlowBoardApplication ]", "onCreate()... " + "선택한 아이템들을 압축하여 보관할 경로생성 : " + SEND_ZIP_PATH);

        AppUtils.ensureDirectory(CONTENTS_PATH);
        Log.d("[ ADCGlowBoardApplication ]", "onCreate()... " + "컨텐츠 경로생성 : " + CONTENTS_PATH);

        AppUtils.ensureDirectory(PLAYLIST_PATH);
        Log.d("[ ADCGlowBoardApplication ]", "onCreate()... " + "playlist 경로생성 : " + PLAYLIST_PATH);

        /** 기존 네트워크 상태 백업 처리 */
        if (networkBackup == null) {

            // Created once per process and kept afterwards; each onCreate only refreshes its
            // previousNetworkType with the connection type from NetworkInfoProvider at that
            // moment.
            networkBackup = new NetworkConnectionBackup();
        }
        Log.d("[ ADCGlowBoardApplication ]", "onCreate() - " + "mPrevNetworkConnectionInfoBackup 기존 네트워크 상태 backup 객체 준비");

        /* 현재 통신유형 확인 */
        networkBackup.previousNetworkType = NetworkInfoProvider.getConnectionType(getApplicationContext());

        Log.d("[ ADCGlowBoardApplication ]", "onCreate() - " + "mPrevNetworkConnectionInfoBackup 기존 통신유형 ( 1:3g, 2:wifi, 3:4g, 4:nothing ) 파악 : " + networkBackup.previousNetworkType);

        Log.d("[ ADCGlowBoardApplication ]", "onCreate() - END");
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on a real device
        // this cleanup should not be relied on.
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(this);
        currentActivity = null;

        Log.d("[ ADCGlowBoardApplication ]", "onTerminate() - END");
    }
}
