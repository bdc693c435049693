/*
 * Unzips a downloaded accessory's package and selection archives on a background thread, then sets
 * the owner's download panel to downloaded or to failed. A toast and event 7 to the owner's
 * listener follow either way.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.jaldaro.drawinglib.R;

import java.io.File;

final class ExtractPackageTask extends AsyncTask {
	private AccessoryDownloadChecker owner = null;

	ExtractPackageTask(AccessoryDownloadChecker o) {
		owner = o;
	}

	/**
	 * params[0] is the package path and params[1] the selection path, and each archive unpacks
	 * into its own directory, so /a/b/pkg.zip goes into /a/b. Any exception deletes both archives,
	 * so isDownloaded later reports the accessory as missing.
	 */
	private static Boolean extractPackages(String... params) {
		String packagePath = params[0];
		String selectionPath = params[1];
		File packageDest = new File(packagePath.substring(0, packagePath.lastIndexOf('/')));
		File selectionDest = new File(selectionPath.substring(0, selectionPath.lastIndexOf('/')));
		File package_ = new File(packagePath);
		File selection = new File(selectionPath);

		try {
			AppUtils2.unzip(package_, packageDest);
			AppUtils2.unzip(selection, selectionDest);
		} catch (Exception e) {
			if (package_.exists()) package_.delete();
			if (selection.exists()) selection.delete();
			e.printStackTrace();
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// With the raw AsyncTask, the String[] passed to execute arrives as this params array
		// itself, so the cast holds.
		return extractPackages((String[]) params);
	}

	@Override
	public final void onPostExecute(Object r) {
		Context context;
		int msg;

		if ((Boolean) r) {
			// Clearing detailView makes the next createView inflate a fresh panel, while the
			// widget fields updated below still point at the current one.
			owner.detailView = null;
			owner.downloadButton.setText(owner.context.getString(R.string.item_price_downloaded_label));
			owner.downloadButton.setEnabled(false);
			owner.downloadButton.setVisibility(View.VISIBLE);
			owner.downloadLayout.setVisibility(View.INVISIBLE);

			context = owner.context;
			msg = R.string.toast_download_msg;
		} else {
			owner.downloadButton.setEnabled(true);
			owner.downloadButton.setText(owner.context.getString(R.string.item_price_free_label));
			owner.downloadLayout.setVisibility(View.INVISIBLE);
			owner.downloadButton.setVisibility(View.VISIBLE);

			context = owner.context;
			msg = R.string.download_accessory_failed;
		}

		Toast.makeText(context, context.getString(msg), Toast.LENGTH_SHORT).show();
		if(owner.listener != null)
			owner.listener.onEvent(7, null);
	}

	@Override
	public final void onPreExecute() {
		owner.detailView.findViewById(R.id.cancel).setVisibility(View.GONE);
		owner.downloadProgress.setIndeterminate(true);
		owner.downloadMsg.setText(owner.context.getString(R.string.extracting_msg));
	}
}
