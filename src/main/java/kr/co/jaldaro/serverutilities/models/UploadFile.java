/*
 * Tracks one Android Uri being uploaded, with its display name, progress and retry count.
 */
package kr.co.jaldaro.serverutilities.models;

import android.net.Uri;

public class UploadFile{

	public Uri uri;
	public String displayName;
	public int progress;
	public int uploadId;
	public int retryCount;
}
