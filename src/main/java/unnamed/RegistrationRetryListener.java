/*
 * Any button closes and clears the shared alert dialog, and only the positive button calls
 * HomeActivity.startNotifications for the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldaro.drawinglib.HomeActivity;

public final class RegistrationRetryListener
	implements DialogInterface.OnClickListener {
	private HomeActivity activity;
	
	public RegistrationRetryListener(HomeActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(AppUtils2.alertDialog != null) {
			AppUtils2.alertDialog.dismiss();
			AppUtils2.alertDialog = null;
		}
		
		if(which == DialogInterface.BUTTON_POSITIVE) {
			HomeActivity.startNotifications(this.activity);
		}
		
	}
}
