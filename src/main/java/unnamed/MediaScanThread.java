package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists images whose path contains AppUtils2.contentDir, newest first by modification date, and
 * adds the matches to the owner's parallel lists.
 */
final class MediaScanThread extends Thread {
	final MediaGridAdapter owner;
	// The rows found, added to the owner's lists on the main thread, which shows them.
	final ArrayList<Uri> uris = new ArrayList<Uri>();
	final ArrayList<String> mediaIds = new ArrayList<String>();
	final ArrayList<String> paths = new ArrayList<String>();
	final ArrayList<String> dates = new ArrayList<String>();

	MediaScanThread(MediaGridAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver cr = owner.context.getContentResolver();

		final String selection = MediaStore.Images.Media.DATA + " like ? ";
		String contentDirPath = AppUtils2.contentDir;
		String selectionArgs[] = { "%" + contentDirPath + "%" };

		Cursor cursor = null;

		String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
		cursor = cr.query(queryUri, null, selection, selectionArgs, orderBy);

		try {
			if (cursor != null) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					// Column 1 is read as the file path and parsed as the uri; this relies on the
					// column order of a null projection.
					int imageLocation = 1;

					Uri imageUri = Uri.parse(cursor.getString(imageLocation));

					String imageId = cursor.getString(cursor
							.getColumnIndex(MediaStore.MediaColumns._ID));
					String path = cursor.getString(1);
					int idx = path.lastIndexOf('.');
					// only images with a companion .gbf file and the adapter's orientation are listed
					if (idx != -1) {
						String name = path.substring(0, idx) + ".gbf";

						File file = new File(name);
						if (file.exists()) {

							BitmapFactory.Options opts = new BitmapFactory.Options();
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(path, opts);
							boolean ok = true;
							boolean landscape = opts.outWidth > opts.outHeight;
							// Same as requiring landscape == owner.landscape; square images count
							// as portrait.
							if (!((owner.landscape && landscape) || (!owner.landscape && !landscape))) {
								ok = false;
							}
							if (ok) {
								uris.add(imageUri);
								mediaIds.add(imageId);
								paths.add(path);
								String s = cursor.getString(cursor
										.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
								dates.add(s);
							}
						}
					}
				}

				// The rows are added and the adapter notified through the handler, and the scroll
				// runs 100 ms later.
				owner.mainHandler.post(new NotifyChangedTask(this));
				owner.mainHandler.postDelayed(new ScrollToSelectionTask(this), 100);
			}
		} catch (Exception exception) {
			Log.e("ImageAdapter - ", "Error - ", exception);
			exception.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Cleared even after an exception so a later reload can scan again; on the main thread,
		// after the rows are added, so that scan does not find them still to come.
		owner.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				owner.scanning = false;
			}
		});
	}
}
