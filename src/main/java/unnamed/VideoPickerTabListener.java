/*
 * Switching to the tab with id tab2, ignoring case, marks the host's result as handled and opens
 * the system picker for local videos with request code 6.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TabHost;

final class VideoPickerTabListener implements TabHost.OnTabChangeListener {

	private DrawingController host;

	VideoPickerTabListener(DrawingController drawing) {
		this.host = drawing;
	}

	@Override
	public final void onTabChanged(String tabId) {
		if (tabId.equalsIgnoreCase("tab2")) {
			DrawingController.markResultHandled(host, true);
			Intent choiceIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			choiceIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
			host.activity.startActivityForResult(choiceIntent, 6);
		}
	}
}
