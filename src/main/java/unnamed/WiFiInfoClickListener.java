/*
 * For the activate button, validates the form and builds a confirmation view showing the selected
 * SSID and the typed password. It opens that view as a titleless dialog, stored in
 * DialogHelper.dialog, with a WiFiConfirmDialogListener on both buttons. Any other clicked view
 * ends the activity with RESULT_OK and no data.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import kr.co.jaldaro.cconlinelibrary.CCOnlineWiFiInfoActivity;
import kr.co.jaldaro.cconlinelibrary.R;

public final class WiFiInfoClickListener implements OnClickListener {

	/**
	 * Package-private so WiFiConfirmDialogListener can read the activity through its owner.
	 */
	final CCOnlineWiFiInfoActivity activity;

	public WiFiInfoClickListener(CCOnlineWiFiInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {

		if (v.getId() == R.id.activateButton) {
			boolean isValid = CCOnlineWiFiInfoActivity.validateInput(activity);

			if (!isValid) {
				return;
			}
			WiFiConfirmDialogListener dialogListener = new WiFiConfirmDialogListener(this);

			// Inflate
			View wiFiConfirmView = View.inflate(activity, R.layout.wifi_confirm_info, null);

			// Set data
			TextView wiFiNameText = (TextView) wiFiConfirmView.findViewById(R.id.wifi_name);
			TextView wiFiPasswordText = (TextView) wiFiConfirmView.findViewById(R.id.wifi_password);

			String wiFiNameTemplate = activity.getString(R.string.dialog_confirm_wifi_info_wifi_name);
			TextView paswordView = (TextView) activity.findViewById(R.id.passwordTextField);

			// Each template's %1 is replaced with the value, so a template ending in "%1" and the
			// SSID "Home" give a line ending in "Home".
			wiFiNameText.setText(wiFiNameTemplate.replace("%1", CCOnlineWiFiInfoActivity.getSsidSpinner(activity).getSelectedItem() + ""));
			wiFiPasswordText.setText(activity.getString(R.string.dialog_confirm_wifi_info_wifi_password).replace("%1", paswordView.getText() + ""));

			DialogHelper.dialog = DialogHelper.createDialog(activity, null, wiFiConfirmView,
					activity.getString(R.string.dialog_confirm_wifi_info_cancel_button), dialogListener,
					activity.getString(R.string.dialog_confirm_wifi_info_continue_button), dialogListener);

			// Show the confirmation dialog without a title
			DialogHelper.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// The title feature is requested before the dialog is shown, because window features
			// must be set before the dialog's content is installed.
			DialogHelper.showDialog(DialogHelper.dialog, activity.getWindow());
		} else {
			activity.setResult(Activity.RESULT_OK, null);
			activity.finish();
		}

	}
}
