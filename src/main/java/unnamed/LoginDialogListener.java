/*
 * Handles both buttons of the login dialog. The positive button requires non-empty username and
 * password and then starts a server login. The other button puts the home screen back, choosing
 * what to restore from the action code.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

public final class LoginDialogListener implements DialogInterface.OnClickListener {
	private HomeActivity activity;
	private int action;
	private EditText usernameField, passwordField;

	public LoginDialogListener(HomeActivity parent, EditText usernameField, EditText passwordField, int action) {
		this.activity = parent;
		this.usernameField = usernameField;
		this.passwordField = passwordField;
		this.action = action;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (AppUtils2.alertDialog != null) {
			AppUtils2.alertDialog.dismiss();
			AppUtils2.alertDialog = null;
		}

		if (which == DialogInterface.BUTTON_POSITIVE) {
			String username = usernameField.getText() + "";
			String password = passwordField.getText() + "";

			if (username.isEmpty()) {
				usernameField.setError("Enter username");
				return;
			}

			if (password.isEmpty()) {
				passwordField.setError("Enter Password");
				return;
			}

			usernameField.setError(null);
			passwordField.setError(null);

			// The registration flag is cleared on the same galleryData object that is passed to
			// login.
			if (DialogHelper.galleryData != null) {
				DialogHelper.galleryData.isDeviceRegistered = false;
			}

			ServerApiClient service = new ServerApiClient(activity, activity);
			service.login(username + "", password + "", DialogHelper.galleryData);
		} else {
			// Action 2 returns the gallery pager to its first page, and action 1 re-highlights the
			// current section in the side menu. Any other action does nothing.
			if (action == 2) {
				ViewPager viewPager = (ViewPager) HomeActivity.getGalleryTabs(activity).findViewById(R.id.viewpager);
				viewPager.setCurrentItem(0);
			} else if (action == 1) {
				// refresh side menu
				HomeActivity.getSideMenu(activity).selectSection(HomeActivity.getNavSection(activity));
			}
		}
	}
}
