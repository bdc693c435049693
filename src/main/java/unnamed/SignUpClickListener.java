/*
 * Routes clicks by view id. Sign-up validates the form, shows progress and stores the typed email
 * and password on the activity. It then sends a GET asking the server whether that email is
 * registered, and the reply goes to a ForwardingCallback. Sign-in validates the form, resets the
 * shared gallery data's registration flag and logs in through a client backed by a
 * PolicyCachingCallback. The Google button opens an account chooser whose result returns to the
 * activity under request code 100.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.android.gms.common.AccountPicker;

import kr.co.jaldaro.cconlinelibrary.CCOnlineSignUpActivity;
import kr.co.jaldaro.cconlinelibrary.R;
import kr.co.jaldaro.serverutilities.connection.HttpConstants;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.INVOCATION_TYPE;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.METHOD_TYPE;

/**
 * Click listener for the sign up, sign in and Google sign in buttons of the form
 */
public final class SignUpClickListener implements OnClickListener {

	private CCOnlineSignUpActivity activity;

	public SignUpClickListener(CCOnlineSignUpActivity activity) {

		this.activity = activity;
	}

	public final void onClick(View v) {

		if (v.getId() == R.id.signUpButton) {
			// The second argument is true here and false for sign-in. Either way, a failed check
			// returns before any progress is shown or any request is sent.
			boolean isValid = CCOnlineSignUpActivity.validateInput(activity, true);

			if (!isValid) {
				return;
			}
			CCOnlineSignUpActivity.showProgress(activity, activity.getString(R.string.signup_check_email_toast));
			TextView emailText = (TextView) activity.findViewById(R.id.email);
			TextView passwordField = (TextView) activity.findViewById(R.id.password);
			CCOnlineSignUpActivity.setEmail(activity, "" + emailText.getText());
			CCOnlineSignUpActivity.setPassword(activity, "" + passwordField.getText());

			// Ask the server whether the email is already registered
			ServerNetworkManager serviceHelper = CCOnlineSignUpActivity.getServiceHelper(activity);
			String email = CCOnlineSignUpActivity.getEmail(activity);
			// A new client is built for each click, reusing the context of the service helper.
			ServerApiClient connection = new ServerApiClient(new ForwardingCallback(serviceHelper, activity), serviceHelper.context);
			// The address itself is encoded, so every character of the address reaches the
			// server exactly as typed.
			String url = (HttpConstants.SERVER_URL + "/services/prj/cc/command.ashx?key=cco_existuser&useremail=%1").replace("%1", Uri.encode(email));
			connection.methodType = METHOD_TYPE.GET;
			connection.invocationType = INVOCATION_TYPE.CC_ONLINE_CHECK_EMAIL;
			// The email also travels with the request as its model, besides appearing as a URL
			// parameter.
			connection.model = email;
			connection.sendRequest(url, false, null);
		} else if (v.getId() == R.id.signInButton) {
			boolean isValid = CCOnlineSignUpActivity.validateInput(activity, false);

			if (!isValid) {
				return;
			}

			// The registration flag is reset before login. If no gallery data exists yet, it is
			// created below so it can be passed to login.
			if (DialogHelper.galleryData != null) {
				DialogHelper.galleryData.isDeviceRegistered = false;
			}

			CCOnlineSignUpActivity.showProgress(activity, activity.getString(R.string.cc_online_signin));
			TextView emailText = (TextView) activity.findViewById(R.id.email);
			TextView passwordField = (TextView) activity.findViewById(R.id.password);
			ServerNetworkManager serviceHelper = CCOnlineSignUpActivity.getServiceHelper(activity);
			String email = "" + emailText.getText();
			String password = "" + passwordField.getText();

			if (DialogHelper.galleryData == null) {
				DialogHelper.initGalleryData();
			}
			new ServerApiClient(new PolicyCachingCallback(serviceHelper, activity), serviceHelper.context).login(email, password, DialogHelper.galleryData);
		} else if (v.getId() == R.id.signInViaGoogle) {

			// Only "com.google" accounts are offered, and the fourth argument, true, makes the
			// chooser appear even when only one account exists.
			Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, true, null, null, null, null);
			activity.startActivityForResult(intent, 100);

		}

	}
}
