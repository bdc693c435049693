/*
 * Shows a sign-up and sign-in form sized to 85% of the screen width and handles the server
 * responses for it through one RequestCallback. Responses are told apart by invocation type: a
 * server-policy load, login, device registration, an email check, and the sign-up itself, which
 * this callback starts only after the email check finds the address free. Each successful response
 * replaces the shared DialogHelper.galleryData and saves it, and the end of a flow sets RESULT_OK
 * and finishes. Failures show an AlertDialog held in dialog, and the listener attached to it
 * decides what happens next. Static helpers give the click, watcher and dialog listener classes,
 * which receive the activity, access to its private state.
 */
package kr.co.jaldaro.cconlinelibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.jaldaro.serverutilities.connection.HttpConstants;
import kr.co.jaldaro.serverutilities.models.CCOnlineData;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;

import unnamed.DialogDismissListener;
import unnamed.DialogCloseListener;
import unnamed.DialogDismissNextListener;
import unnamed.DialogDismissReloadListener;
import unnamed.DialogDismissRetryListener;
import unnamed.DialogDismissRefreshListener;
import unnamed.DialogFinishWithResultListener;
import unnamed.DialogHelper;
import unnamed.EmailErrorClearWatcher;
import unnamed.GalleryCachingCallback;
import unnamed.PasswordErrorClearWatcher;
import unnamed.RequestCallback;
import unnamed.ServerApiClient;
import unnamed.ServerNetworkManager;
import unnamed.SignUpClickListener;
import unnamed.StyledSpan;

public class CCOnlineSignUpActivity extends AppCompatActivity
        implements RequestCallback {
    /**
     * Spinner and status label found in the inflated layout. showLoadingState and resetFormState
     * toggle them.
     */
    private AVLoadingIndicatorView loadingIndicator;
    private TextView statusText;

    /**
     * The dialog currently shown, if any. Each failure branch of onComplete replaces it.
     */
    private AlertDialog dialog;
    private ServerNetworkManager serviceHelper;
    /**
     * Filled through setEmail and setPassword before the email check completes, because the
     * sign-up URL reads both.
     */
    private String email, password;

    private String deviceRegId;

    /**
     * Static accessor so that the listener classes, which only hold the activity, can reach the
     * dialog they belong to.
     */
    public static AlertDialog getDialog(CCOnlineSignUpActivity activity) {
        return activity.dialog;
    }

    /**
     * UTF-8 always exists on the JVM, so the checked exception is rethrown unchecked. Characters
     * like '@' and '&' in an address or password are percent-escaped so they cannot split the
     * query.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // Always clears the stored dialog, whatever is passed in
    public static AlertDialog clearDialog(CCOnlineSignUpActivity activity, AlertDialog dialog) {
        activity.dialog = null;
        return null;
    }

    public static ServerNetworkManager getServiceHelper(CCOnlineSignUpActivity activity) {
        return activity.serviceHelper;
    }

    public static String getEmail(CCOnlineSignUpActivity activity) {
        return activity.email;
    }

    /**
     * Returns its argument so callers can assign and use the value in one expression.
     */
    public static String setEmail(CCOnlineSignUpActivity activity, String email) {
        activity.email = email;
        return email;
    }

    public static String setPassword(CCOnlineSignUpActivity activity, String password) {
        activity.password = password;
        return password;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the only one handled. On success, the account name returned under
        // "authAccount" is written into the email field.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String email = data.getStringExtra("authAccount");
            TextView emailText = (TextView) findViewById(R.id.email);
            emailText.setText(email);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, null);
        finish();
    }

    @Override
    public final void onProgress(Object result) {
    }

    @Override
    public final void onComplete(Object result, HttpConstants.INVOCATION_TYPE type, HttpConstants.EXECUTION_STATE executionState, ServerApiClient serviceHelper) {
        // Both outcomes finish with RESULT_OK. Only success replaces and saves the shared policy
        // data.
        if (type == HttpConstants.INVOCATION_TYPE.SERVER_POLICY) {
            System.out.println("cconline policy>>>>>>>>>>>>>>" + type + ":state:" + executionState);
            if (executionState == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                PrivateGalleryData enc = (PrivateGalleryData) result;
                DialogHelper.galleryData = enc;
                DialogHelper.saveGalleryData();
                setResult(RESULT_OK, null);
                finish();
            } else {
                setResult(RESULT_OK, null);
                finish();
                return;
            }
        } else if (type == HttpConstants.INVOCATION_TYPE.DEVICE_REGISTRATION) {
            // Runs before either outcome, so it happens whether registration succeeded or failed.
            StyledSpan.dismiss();
            if (executionState == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                PrivateGalleryData data = (PrivateGalleryData) result;
                DialogHelper.galleryData = data;
                // The registered flag is set on the new data before saving, so the saved copy
                // records the registration.
                DialogHelper.galleryData.isDeviceRegistered = true;
                DialogHelper.saveGalleryData();
                setResult(RESULT_OK, null);
                finish();
            } else {
                // On failure the stored cookie is cleared and saved before the error dialog
                // appears.
                DialogHelper.galleryData.cookie = null;
                DialogHelper.saveGalleryData();
                dialog = DialogHelper.createDialog(this,
                        getString(R.string.dialog_login_failed_title), getString(R.string.dialog_login_failed_network_error_content),
                        getString(R.string.dialog_ok),
                        new DialogDismissRefreshListener(CCOnlineSignUpActivity.this), null, null);
                dialog.show();
            }
        } else if (type == HttpConstants.INVOCATION_TYPE.LOGIN) {
            System.out.println("login>>>>>>>>>>>>>>" + type + ":state:" + executionState);
            if (executionState == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                PrivateGalleryData data = (PrivateGalleryData) result;

                DialogHelper.galleryData = data;
                DialogHelper.saveGalleryData();
                // A MAC that is null or empty falls back to DialogHelper.getDefaultMac(), so
                // registerDevice always gets a non-empty address as long as that default is
                // non-empty.
                String macAddress = DialogHelper.getDeviceMac(this);
                if (macAddress == null || macAddress.isEmpty()) {
                    macAddress = DialogHelper.getDefaultMac();
                }
                System.out.println("in login get mac>>>>>" + macAddress);
                serviceHelper.registerDevice(DialogHelper.galleryData, deviceRegId, macAddress);
            } else if (executionState == HttpConstants.EXECUTION_STATE.NETWORK_ERROR) {
                dialog = DialogHelper.createDialog(this,
                        getString(R.string.dialog_login_failed_title), getString(R.string.dialog_login_failed_network_error_content),
                        getString(R.string.dialog_ok),
                        new DialogDismissRetryListener(CCOnlineSignUpActivity.this), null, null);
                dialog.show();
            } else {
                dialog = DialogHelper.createDialog(this,
                        getString(R.string.dialog_login_failed_title), getString(R.string.dialog_login_failed_content),
                        getString(R.string.dialog_ok),
                        new DialogDismissReloadListener(CCOnlineSignUpActivity.this), null, null);
                dialog.show();
            }
        } else if (type == HttpConstants.INVOCATION_TYPE.CC_ONLINE_CHECK_EMAIL) {
            if (executionState == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                // The response arrives as a Boolean. True is treated as "address already taken"
                // and stops the flow with a dialog. False goes on to create the account.
                boolean available = (Boolean) result;
                System.out.println("in suces>>>>" + available + "");
                if (available) {
                    dialog = DialogHelper.createDialog(this,
                            getString(R.string.dialog_email_already_exists_title), getString(R.string.dialog_email_already_exists_content),
                            getString(R.string.dialog_ok),
                            new DialogDismissNextListener(CCOnlineSignUpActivity.this), null, null);
                    dialog.show();
                } else {
                    // The form is locked and the spinner shown before the sign-up request goes
                    // out. Any later reset is left to the dialog listeners.
                    showProgress(this, getString(R.string.signup_create_account_toast));
                    System.out.println("request sign >>>>>>>>>>>>" + email + ":pasw:****");
                    ServerNetworkManager networkManager = this.serviceHelper;
                    // The sign-up request carries galleryData as its model, so ccOnlineData is
                    // created first if it is missing.
                    if (DialogHelper.galleryData.ccOnlineData == null) {
                        DialogHelper.galleryData.ccOnlineData = new CCOnlineData();
                    }
                    // This call goes through a fresh ServerApiClient wrapped in
                    // GalleryCachingCallback rather than through serviceHelper. The
                    // CC_ONLINE_SIGNUP branch below handles this invocation type.
                    ServerApiClient signUpClient = new ServerApiClient(new GalleryCachingCallback(networkManager, this), networkManager.context);
                    PrivateGalleryData galleryData = DialogHelper.galleryData;
                    String url = HttpConstants.SERVER_URL
                            + "/services/prj/signup.ashx?useremail=" + encodeQueryValue(email)
                            + "&password=" + encodeQueryValue(password)
                            + "&projectname=" + HttpConstants.APP_NAME
                            + "&apiaddress=" + (galleryData.baseUrl != null ? galleryData.baseUrl : HttpConstants.SERVER_URL).replace("https://", "");
                    signUpClient.methodType = HttpConstants.METHOD_TYPE.GET;
                    signUpClient.invocationType = HttpConstants.INVOCATION_TYPE.CC_ONLINE_SIGNUP;
                    signUpClient.model = galleryData;
                    signUpClient.sendRequest(url, false, null);
                }
            } else {
                dialog = DialogHelper.createDialog(this,
                        getString(R.string.dialog_email_check_failed_title), getString(R.string.dialog_email_check_failed_content),
                        getString(R.string.dialog_ok),
                        new DialogCloseListener(CCOnlineSignUpActivity.this), null, null);
                dialog.show();
            }
        } else if (type == HttpConstants.INVOCATION_TYPE.CC_ONLINE_SIGNUP) {
            System.out.println("signup >>>>>>>>>>>>>>" + executionState + ":resp:" + result);
            if (executionState == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                // Only the success dialog's listener finishes with a result. The failure dialog
                // just dismisses and leaves the form open.
                dialog = DialogHelper.createDialog(this,
                        getString(R.string.dialog_signup_complete_title), getString(R.string.dialog_signup_complete_content),
                        getString(R.string.dialog_ok),
                        new DialogFinishWithResultListener(CCOnlineSignUpActivity.this), null, null);
                dialog.show();
            } else {
                dialog = DialogHelper.createDialog(this,
                        getString(R.string.dialog_account_create_failed_title), getString(R.string.dialog_account_create_failed_content),
                        getString(R.string.dialog_ok),
                        new DialogDismissListener(CCOnlineSignUpActivity.this), null, null);
                dialog.show();
            }
        }
    }

    @Override
    public final void onRequestStart(HttpConstants.INVOCATION_TYPE type, Object request) {
    }

    @Override
    public final void onFinish(Object data) {

    }

    /**
     * Disables every input and both the Google and plain sign-in buttons while a request runs, so
     * no second request can start. Needs the content view set, since it uses the activity's
     * findViewById.
     */
    private void showLoadingState(String text) {
        View btnSignIn = findViewById(R.id.signInButton);
        View btnSignUp = findViewById(R.id.signUpButton);
        View btnGoogle = findViewById(R.id.signInViaGoogle);
        TextView email = (TextView) findViewById(R.id.email);
        TextView password = (TextView) findViewById(R.id.password);
        btnSignIn.setEnabled(false);
        btnSignUp.setEnabled(false);
        btnGoogle.setEnabled(false);
        email.setEnabled(false);
        password.setEnabled(false);
        loadingIndicator.setVisibility(View.VISIBLE);
        statusText.setText(text);
    }

    public static void showProgress(CCOnlineSignUpActivity activity, String text) {
        activity.showLoadingState(text);
    }

    /**
     * Reverses showLoadingState: enables all inputs, hides the spinner and restores the default
     * bottom label instead of the progress text.
     */
    public static void resetFormState(CCOnlineSignUpActivity activity) {
        View btnSignIn = activity.findViewById(R.id.signInButton);
        View btnSignUp = activity.findViewById(R.id.signUpButton);
        View btnGoogle = activity.findViewById(R.id.signInViaGoogle);
        TextView email = (TextView) activity.findViewById(R.id.email);
        TextView password = (TextView) activity.findViewById(R.id.password);
        btnSignIn.setEnabled(true);
        btnSignUp.setEnabled(true);
        btnGoogle.setEnabled(true);
        email.setEnabled(true);
        password.setEnabled(true);

        activity.loadingIndicator.setVisibility(View.GONE);
        activity.statusText.setText(activity.getString(R.string.signup_info_bottom_label));
    }

    /**
     * Both error labels are cleared first and the checks stop at the first failure, so at most one
     * error shows. The order is empty email, then email format (only when checkEmail is true),
     * then empty password. For example "abc" fails as invalid when checkEmail is true but passes
     * on to the password check when it is false.
     */
    public static boolean validateInput(CCOnlineSignUpActivity activity, boolean checkEmail) {
        TextView emailText = (TextView) activity.findViewById(R.id.email);
        TextView pwdText = (TextView) activity.findViewById(R.id.password);
        TextView emailErrorText = (TextView) activity.findViewById(R.id.email_error_text);
        TextView pwdErrorText = (TextView) activity.findViewById(R.id.pwd_error_text);
        emailErrorText.setText(null);
        pwdErrorText.setText(null);
        if (emailText.getText().length() == 0) {
            emailErrorText.setText(activity.getString(R.string.email_empty_error_text));
            return false;
        }
        if (checkEmail) {
            CharSequence email = emailText.getText();
            if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailErrorText.setText(activity.getString(R.string.email_invalid_error_text));
                return false;
            }
        }
        if (pwdText.getText().length() == 0) {
            pwdErrorText.setText(activity.getString(R.string.signup_pwd_empty_error_text));
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same version-dependent system UI flags as CCOnlineMainActivity, applied before any
        // content is set.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 14) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT <= 18) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
        }
        View view = View.inflate(this, R.layout.signup, null);
        // Views are looked up on the inflated view because setContentView has not run yet, so the
        // activity's own findViewById would not find them.
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.indicatorView);
        statusText = (TextView) view.findViewById(R.id.bottomText);
        serviceHelper = ServerNetworkManager.getInstance((Context) this);
        // When the extra is absent the Google button is hidden instead of wired, and it never
        // receives the click handler.
        boolean enableGoogle = getIntent().getBooleanExtra("enable_google_sign_in", false);
        deviceRegId = getIntent().getStringExtra("device_reg_id");
        System.out.println("gcm id>>>>>>>>>>>>>>" + deviceRegId);
        // One handler serves all buttons and tells them apart itself.
        SignUpClickListener handler = new SignUpClickListener(this);
        View btnSignIn = view.findViewById(R.id.signInButton);
        View btnSignUp = view.findViewById(R.id.signUpButton);
        View btnGoogle = view.findViewById(R.id.signInViaGoogle);
        btnSignIn.setOnClickListener(handler);
        btnSignUp.setOnClickListener(handler);
        if (enableGoogle) {
            btnGoogle.setOnClickListener(handler);
        } else {
            btnGoogle.setVisibility(View.GONE);
        }
        setContentView(view);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        view.getLayoutParams().width = Math.round(screenWidth * 0.85f);
        final TextView email = (TextView) findViewById(R.id.email);
        final TextView pwd = (TextView) findViewById(R.id.password);
        // The watchers receive the activity so that typing can clear the error labels set by
        // validateInput.
        email.addTextChangedListener(new EmailErrorClearWatcher(this));
        pwd.addTextChangedListener(new PasswordErrorClearWatcher(this));
        setTitle(getString(R.string.signup_info_top_label));
        // Touching outside the window does not close it, so the form can only be left through its
        // buttons, the back key or a result.
        setFinishOnTouchOutside(false);
    }
}
