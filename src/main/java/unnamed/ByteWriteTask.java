/*
 * Writes a byte array to a path on external storage in the background. Then, on the main thread,
 * it hands the file (or null on failure) to listener and starts a media scan of that file. The
 * caller passes two byte arrays to execute: first the content, then the path's bytes.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ByteWriteTask extends AsyncTask {

	private File savedFile;
	private Context context;
	public FileCallback listener;

	public ByteWriteTask(Context context) {
		this.context = context;
	}

	/**
	 * Returns 0 after a full write. Returns 1 when storage is not mounted writable or an
	 * IOException occurs. The path is decoded with the platform default charset.
	 */
	private Integer writeBytes(byte[]... params) {
		String filePath = new String(params[1]);
		int resultCode = 1;

		try {
			String mediaState = Environment.getExternalStorageState();
			boolean mediaReady = Environment.MEDIA_MOUNTED.equals(mediaState)
					|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(mediaState);
			// Read-only media passes the first test but fails this one, so nothing is written and
			// the result stays 1.
			if (mediaReady && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				savedFile = new File(filePath);
				// The path must contain '/'. Everything before the last one is created as a
				// directory.
				File parentDir = new File(savedFile.getPath().substring(0, savedFile.getPath().lastIndexOf('/')));
				parentDir.mkdirs();
				FileOutputStream out = new FileOutputStream(savedFile.getPath());
				out.write(params[0]);
				out.close();
				resultCode = 0;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return resultCode;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		
		return writeBytes((byte[]) params[0], (byte[]) params[1]);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		int code = (Integer) result;

		if (code == 0) {
			if (listener != null) {
				listener.onFileReady(savedFile);
			}
			
			// A successful save sets the shared initialized flag and scans the file with no scan
			// callback.
			AppUtils2.initialized = true;
			new MediaScanNotifier(context, savedFile, null);
		} else if (listener != null) {
			listener.onFileReady(null);
		}
	}
}
