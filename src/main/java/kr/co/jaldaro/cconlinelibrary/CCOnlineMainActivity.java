/*
 * Works as a window with no layout of its own that sends each launch on to another screen or the
 * server, then hands the outcome back to its own caller and finishes. onCreate reads the launch
 * extras. Without a "mac" extra, the "screen" code picks a child activity started for result, and
 * onActivityResult relays what comes back. With a "mac" extra, it sends a GET request registering
 * the unit, and onComplete turns the response into a result. screenMode carries the screen code
 * from onCreate to onActivityResult, and deviceName carries the name into the success result.
 */
package kr.co.jaldaro.cconlinelibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.jaldaro.serverutilities.connection.HttpConstants;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;

import unnamed.DialogHelper;
import unnamed.RequestCallback;
import unnamed.ServerApiClient;

public class CCOnlineMainActivity extends AppCompatActivity
        implements RequestCallback {

    private String deviceName;
    //for screen
    private int screenMode;

    /**
     * The JVM always supports UTF-8, so the checked exception cannot really occur and is rethrown
     * unchecked. Spaces become '+' and reserved characters are percent-escaped: for example
     * "Living Room" gives "Living+Room" and "00:11" gives "00%3A11".
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * API levels 11–13 only dim the system bars. Levels 14–18 hide navigation and status. Level 19
     * and up adds sticky immersive mode and lays content out behind the bars. Below 11 only the
     * window FLAG_FULLSCREEN applies.
     */
    private static void setImmersiveMode(Activity activity) {
        //Always on fullscreen mode
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 14) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT <= 18) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature throws once the window decor is installed, which happens when this
        // is called again from onWindowFocusChanged, so that failure is swallowed and the flags
        // above still get reapplied.
        try {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onProgress(Object result) {
    }

    @Override
    public final void onComplete(Object result, HttpConstants.INVOCATION_TYPE type, HttpConstants.EXECUTION_STATE state, ServerApiClient client) {
        // Only the unit-registration response is handled, and every other invocation type is
        // ignored. Both outcomes finish the activity, so the caller always gets a result.
        if (type == HttpConstants.INVOCATION_TYPE.CC_ONLINE_REGISTER_MAC) {
            if (state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                Intent intent = new Intent();
                // deviceName was stored by onCreate just before the request, so the name sent to
                // the server is the one returned.
                intent.putExtra("device_name", deviceName);
                setResult(Activity.RESULT_OK, intent);
            } else {
                Intent intent = new Intent();
                PrivateGalleryData requestData = (PrivateGalleryData) result;
                intent.putExtra("error", requestData.retryCount);
                // A network failure is reported with the custom result code -99, which lets the
                // caller tell it apart from a server-side refusal, reported as RESULT_CANCELED.
                if (state == HttpConstants.EXECUTION_STATE.NETWORK_ERROR) {
                    setResult(-99);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
            }
            finish();
        }
    }

    @Override
    public final void onRequestStart(HttpConstants.INVOCATION_TYPE type, Object request) {
    }

    @Override
    public final void onFinish(Object data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("on actiit>result>>>>>>>>>>>" + requestCode + ":res:" + resultCode + ":data:" + data);
        // The branch is chosen by screenMode, not by requestCode. Any case that sets neither
        // resultData nor an early return falls through to RESULT_OK without data. For example, the
        // sign-up screen returning an Intent ends in RESULT_OK whatever its own result code was.
        Intent resultData = null;
        if (data == null) {
            System.out.println("activity result>>>>>>>>>" + screenMode + ":resultCode:" + resultCode);
            if (screenMode == 202) {
                // In sign-up mode the child's result code is passed on unchanged when it returns
                // no data.
                setResult(resultCode);
                finish();
                return;
            } else if (screenMode == 201) {
                Intent result = new Intent();
                String ssid = "", password = "";
                result.putExtra("SSID", ssid);
                result.putExtra("PASSWORD", password);
                setResult(Activity.RESULT_CANCELED, result);
                finish();
                return;
            }
        } else {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The Wi-Fi screen's three extras are copied into a new Intent, so only these keys
                // reach the caller.
                if (screenMode == 201) {
                    String ssid = extras.getString("SSID");
                    String password = extras.getString("PASSWORD");
                    String deviceName = extras.getString("DEVICE_NAME");
                    Intent result = new Intent();
                    result.putExtra("SSID", ssid);
                    result.putExtra("PASSWORD", password);
                    result.putExtra("DEVICE_NAME", deviceName);
                    resultData = result;
                }
            }
        }
        if (resultData != null) {
            setResult(Activity.RESULT_OK, resultData);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersiveMode(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The orientation defaults to portrait when the extra is absent.
            setRequestedOrientation(bundle.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
            String macAddress = bundle.getString("mac");
            // Missing canvas_mode reads as 0. It is appended to the URL unencoded as setvalue.
            int canvasMode = bundle.getInt("canvas_mode");
            if (macAddress == null) {
                int screenCode = bundle.getInt("screen");
                screenMode = screenCode;
                if (screenCode == 201) {
                    String deviceNmae = bundle.getString("device_name");
                    Intent intent = new Intent(this, CCOnlineWiFiInfoActivity.class);
                    intent.putExtra("device_name", deviceNmae);
                    startActivityForResult(intent, 101);
                } else if (screenCode == 202) {
                    Intent intent = new Intent(this, CCOnlineSignUpActivity.class);
                    boolean enabled = getIntent().getBooleanExtra("enable_google_sign_in", false);
                    intent.putExtra("enable_google_sign_in", enabled);
                    String deviceRegId = getIntent().getStringExtra("device_reg_id");
                    intent.putExtra("device_reg_id", deviceRegId);
                    startActivityForResult(intent, 102);
                }
            } else {
                deviceName = bundle.getString("device_name");
                ServerApiClient serviceHelper = new ServerApiClient(this, this);
                // Relies on DialogHelper.galleryData already holding a loaded policy, because the
                // command path of the URL comes from it.
                PrivateGalleryData galleryData = DialogHelper.galleryData;
                String url = HttpConstants.SERVER_URL + "/" + galleryData.policy.service.commandPath
                        + "?key=cco_unitenabled&unitname=" + encodeQueryValue(deviceName)
                        + "&unitmac=" + encodeQueryValue(macAddress)
                        + "&setvalue=" + canvasMode;
                DialogHelper.log(serviceHelper.logTag, "registerMacAddrCCOnline>>>>>>>>>>>>>>" + url);
                serviceHelper.methodType = HttpConstants.METHOD_TYPE.GET;
                serviceHelper.invocationType = HttpConstants.INVOCATION_TYPE.CC_ONLINE_REGISTER_MAC;
                // The model travels with the request. In onComplete the failure result is cast to
                // PrivateGalleryData.
                serviceHelper.model = galleryData;
                serviceHelper.sendRequest(url, false, null);
            }

        }
        // Removes the window background. This activity never sets a content view.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // The system can clear the hide-navigation flags when the user touches the screen, so
            // they are restored each time focus comes back.
            setImmersiveMode(this);
        }
    }
}
