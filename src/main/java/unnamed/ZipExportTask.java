/*
 * Builds a zip archive at a given path from a PlayData in the background, then hands the file (or
 * null on failure) to the listener. The archive holds main.json, which is the PlayData's JSON
 * wrapped under playData, followed by one entry per extraData key. Each entry's bytes come from a
 * previous archive when it has them, otherwise from a raw resource, asset, content URI or file.
 * The previous archive is the existing output, moved aside to a .tmp file and put back if the
 * build fails; failing that, it is the cached data path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.jaldaro.drawinglib.player.PlayData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public final class ZipExportTask extends AsyncTask {

	private File outputFile;
	private String outputPath;
	private Context context;
	public FileCallback listener;
	private final int bufferSize;

	public ZipExportTask(Context context, String path) {
		bufferSize = 65536;
		this.context = context;
		outputPath = path;
	}

	/**
	 * Returns 0 once every entry is written and the stream is closed, and 1 otherwise. Only
	 * IOExceptions are caught here.
	 */
	private Integer buildZip(PlayData... params) {
		PlayData target = params[0];
		ZipFile inputZip = null;
		File tempFile = null;
		FileOutputStream fileStream = null;
		ZipOutputStream zipStream = null;
		int resultCode = 1;

		try {
			String mediaState = Environment.getExternalStorageState();
			boolean mediaReady = Environment.MEDIA_MOUNTED.equals(mediaState)
					|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(mediaState);
			// Read-only storage passes the first test but fails this one, so it yields 1.
			if (mediaReady && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				outputFile = new File(outputPath);
				// The output path must contain '/'. The directory before the last one is created.
				File parentDir = new File(outputFile.getPath().substring(0, outputFile.getPath().lastIndexOf('/')));
				parentDir.mkdirs();
				
				String existingZipPath = AppUtils2.mediaCache.dataPath;

				// The existing output is renamed so its entries can be read while the same path is
				// rewritten.
				if (outputFile.exists()) {
					tempFile = new File(outputFile.getPath() + ".tmp");
					// A leftover .tmp from an earlier run is deleted first.
					if (tempFile.exists()) {
						tempFile.delete();
					}
					outputFile.renameTo(tempFile);
					inputZip = new ZipFile(tempFile);
				} else if (existingZipPath != null && new File(existingZipPath).exists()) {
					inputZip = new ZipFile(existingZipPath);
				}

				// The output path is stored in the PlayData before its extra data is refreshed and
				// it is serialized.
				target.filePath = outputFile.getPath();
				fileStream = new FileOutputStream(outputFile);
				target.refreshExtraData();
				zipStream = new ZipOutputStream(fileStream);
				zipStream.putNextEntry(new ZipEntry("main.json"));
				JSONObject dataObj = target.toJson();
				JSONObject wrapper = new JSONObject();

				// If put fails, main.json is written as an empty object.
				try {
					wrapper.put("playData", dataObj);
				} catch (Exception ex) {
				}

				// Encoded with the platform default charset.
				byte[] jsonBytes = wrapper.toString().getBytes();
				zipStream.write(jsonBytes, 0, jsonBytes.length);
				zipStream.closeEntry();

				// Holds entry names already written. ZipOutputStream rejects duplicate names, so a
				// repeated path is skipped.
				ArrayList written = new ArrayList();
				AppUtils2.logDebug("doInBackground>>>>>>>>>>>>>>" + target.extraData.size());
				Iterator entries = target.extraData.iterator();

				while (true) {
					if (!entries.hasNext()) {
						zipStream.flush();
						zipStream.close();
						resultCode = 0;
						break;
					}

					Object keyObj = entries.next();
					String key = (String) keyObj;
					// The text before the first '|' is the source path. A key with '|' gets PNG
					// and one without gets JPEG. However, format is only tested for null: non-null
					// sends the entry to writeResource, and null sends it to writeAsset.
					int pipePos = key.indexOf('|');
					String path = pipePos != -1 ? key.substring(0, pipePos) : key;
					AppUtils2.logDebug("doInBackground for>>>>>>>>>>>>>>>>>>>>>>>>" + keyObj + ":url:" + path);
					Bitmap.CompressFormat format = pipePos == -1 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;

					// Font keys lose the five-character font^ prefix and any trailing ^ suffix,
					// then go through writeAsset. Example: in font^Roboto.ttf^12 the last ^ is at
					// index 15, so the name is characters 5 to 14, Roboto.ttf. font^Roboto.ttf has
					// no second ^ and also becomes Roboto.ttf.
					if (path.indexOf("font^") != -1) {
						int start = path.substring(5).lastIndexOf('^');
						if (start != -1) {
							start = path.lastIndexOf('^');
						}

						// After the cut above, path holds no '|', so this lookup finds none and
						// everything after the prefix is kept.
						if (start == -1 && (start = path.lastIndexOf('|')) == -1) {
							path = path.substring(5);
						} else {
							path = path.substring(5, start);
						}

						format = null;
					} else {
						// Other keys drop everything from their last ^, so img/a.png^3 becomes
						// img/a.png.
						int start = path.lastIndexOf('^');
						if (start != -1) {
							path = path.substring(0, start);
						}
					}

					// The entry is named by the cleaned path, whichever source supplies its bytes.
					ZipEntry entry = new ZipEntry(path);

					if (inputZip != null) {
						ZipEntry zEntry = inputZip.getEntry(path);

						if (zEntry == null) {
							zEntry = inputZip.getEntry("file://" + path);
						}

						if (zEntry != null) {
							InputStream rawIn = inputZip.getInputStream(zEntry);
							BufferedInputStream bufIn = new BufferedInputStream(rawIn);
							AppUtils2.logDebug("zipEntry is not null>>>>>>>>entryFile" + entry + ">>>>>>>>>>>>>>>>" + bufIn);
							// available() > 0 is taken to mean the stored entry has data. Zero
							// falls through to the original source.
							int avail = bufIn.available();

							if (avail > 0) {
								// case 1: entry exists in the previous zip, copy it over
								if (!written.contains(path)) {
									written.add(path);
									zipStream.putNextEntry(entry);
									byte[] buf = new byte[65536];
									avail = bufIn.available();
									int read;

									while ((read = bufIn.read(buf)) > 0) {
										zipStream.write(buf, 0, read);
									}

									AppUtils2.logDebug("zipEntry write dat from if>>>>>>>>>>>>>>>>>>>>>>>>" + avail);
								}
							} else if (!written.contains(path)) {
								// case 2: zip entry exists but empty, fallback to asset/resource
								AppUtils2.logDebug("zipEntry is null else part>>>>>>>>>>>>>>>>>>>>>>>>");
								written.add(path);
								zipStream.putNextEntry(entry);

								if (!path.startsWith("file://")) {
									path = "asset://" + path;
								}

								if (format != null) {
									writeResource(path, zipStream);
								} else {
									writeAsset(path, zipStream);
								}
							}
						} else if (!written.contains(path)) {
							// case 3: entry not found in the previous zip, fallback to asset/resource
							AppUtils2.logDebug("zipEntry is null else part>>>>>>>>>>>>>>>>>>>>>>>>");
							written.add(path);
							zipStream.putNextEntry(entry);

							if (format != null) {
								writeResource(path, zipStream);
							} else {
								writeAsset(path, zipStream);
							}
						}
					} else if (!written.contains(path)) {
						// case 4: no previous zip, write from the source path
						written.add(path);
						zipStream.putNextEntry(entry);

						if (format != null) {
							writeResource(path, zipStream);
						} else {
							writeAsset(path, zipStream);
						}
					}

					// The entry is closed even when the path was skipped as already written.
					zipStream.closeEntry();
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// Runs whether or not the build succeeded; errors during cleanup are ignored.
			try {
				if (fileStream != null) {
					fileStream.close();
				}

				if (inputZip != null) {
					inputZip.close();
				}

				// The temp copy is deleted when the build succeeded; otherwise it is put back.
				if (tempFile != null) {
					if (resultCode == 0) {
						tempFile.delete();
					} else if (tempFile.exists()) {
						outputFile.delete();
						tempFile.renameTo(outputFile);
					}
				}
			} catch (Exception ex) {
			}
		}

		return resultCode;
	}

	private void writeAsset(String assetPath, OutputStream out) {
		try {
			InputStream bufIn;

			if (AppUtils2.loadTypefaceFromZip(outputPath, assetPath) == null) {
				if (assetPath.startsWith("file://")) {
					assetPath = assetPath.substring(7);
					bufIn = new BufferedInputStream(new FileInputStream(new File(assetPath)));
				} else {
					bufIn = new BufferedInputStream(context.getAssets().open(assetPath));
				}

				byte[] buf = new byte[65536];

				while (true) {
					int read = bufIn.read(buf);
					if (read == -1) {
						break;
					}

					out.write(buf, 0, read);
				}
			} else {
				AppUtils2.writeZipEntryToStream(outputPath, assetPath, out);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void writeResource(String resId, OutputStream out) {
		InputStream inStream = null;
		int resIdInt = -1;

		try {
			resIdInt = Integer.parseInt(resId.replace("file://", "").replace("raw://", ""));
		} catch (Exception ex) {
		}

		try {
			if (resIdInt != -1) {
				inStream = context.getResources().openRawResource(resIdInt);
			} else if (resId.startsWith("asset://")) {
				inStream = new BufferedInputStream(context.getAssets().open(resId.substring(8)));
			} else {
				Uri uri = Uri.parse(resId);

				try {
					inStream = context.getContentResolver().openInputStream(uri);
				} catch (Exception ex) {
					if (!resId.startsWith("file://")) {
						Uri fileUri = Uri.parse("file://" + resId);
						inStream = context.getContentResolver().openInputStream(fileUri);
					}
				}
			}

			// When no source could be opened, the entry is left empty.
			if (inStream != null) {
				byte[] buf = new byte[65536];
				int read;

				while ((read = inStream.read(buf)) > 0) {
					out.write(buf, 0, read);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			AppUtils2.logDebug("exception in writeData>>>>>>>>>>>>>>>>>>>>" + ex);
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return buildZip((PlayData) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		int code = (Integer) result;

		if (code == 0) {
			if (listener != null) {
				listener.onFileReady(outputFile);
			}

			// The file reference is reset once it has been delivered to the listener.
			outputFile = null;
		} else if (listener != null) {
			listener.onFileReady(null);
		}
	}
}
