/*
 * Uploads one file over HTTPS as a single multipart/form-data POST in a background AsyncTask, and
 * reports its progress and outcome through an UploadListener. setFilePath must be called before
 * execute, and the first execute argument is the upload URL. upload streams the file in chunks of
 * up to 32 KB and notifies the listener after each chunk. It returns true only when the server
 * answers HTTP 200, and onPostExecute then calls onUploadSuccess or onUploadFailure on the UI
 * thread.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * @brief 파일 업로드 Task.
 */
public final class FileUploadTask extends AsyncTask {

    /**
     * 32 * 1024 = 32768 bytes, used both as the chunked streaming size and as the cap on each
     * read.
     */
    private final int chunkSizeKb = 32;

    private File file;
    private Context context;
    private UploadListener listener;
    private final String tag = "FileUploadTask";

    public FileUploadTask(Context ctx, UploadListener uploadListener) {
        this.context = ctx;
        listener = uploadListener;
    }

    /**
     * Upload the file with chunked streaming mode.
     *
     * @param objects List of all arguments being sent, only the first one is used, as the upload url.
     * @return Boolean indicator.
     */
    private Boolean upload(String... objects) {
        boolean result = false;
        HttpsURLConnection conn = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            long contentLength = file.length();
            long progressAccumulator = 0;

            URL url = new URL(objects[0]);
            DialogHelper.log(tag, "upload url>>>>>>>>>>" + url);
            // The cast needs an https URL; with an http URL it throws ClassCastException, which
            // the generic catch handles, so the result is false.
            conn = (HttpsURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setChunkedStreamingMode(chunkSizeKb * 1024);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Close");
            // The boundary "*****" must match the one written before the part and in the closing
            // line.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "*****");

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes("--" + "*****" + "\r\n");
            System.out.println("current file to upload>>>>>>" + file);
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + Uri.encode(file.getName()) + "\"" + "\r\n");
            dos.writeBytes("\r\n");
            if (listener != null) {
                // The total reported here is file.length(), taken before any bytes are sent.
                listener.onUploadStarted(file.getPath(), contentLength);
            }

            int bytesAvailable = fileInputStream.available();
            // The buffer takes the smaller of the available bytes and 32768; a 10,000-byte file
            // gets a 10,000-byte buffer. An empty file gets a zero-length buffer, the first read
            // returns 0, and only the part headers and closing boundary are sent.
            int bufferSize = Math.min(bytesAvailable, chunkSizeKb * 1024);
            byte[] buffer = new byte[bufferSize];

            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                // This writes bytesRead bytes, so a short read sends only the bytes it returned.
                dos.write(buffer, 0, bytesRead);
                dos.flush();
                progressAccumulator += bytesRead;
                if (listener != null) {
                    // The third argument is the size of the chunk just read, not the total. A
                    // 100,000-byte file reports 32768, 65536, 98304 and 100000 with amounts 32768,
                    // 32768, 32768 and 1696.
                    listener.onUploadProgress(file.getPath(), progressAccumulator, bufferSize);
                }
                try {
                    // With a 50 ms pause after each 32 KB chunk, sending tops out near 655,360
                    // bytes per second.
                    Thread.sleep(50);
                } catch (Exception ignored) {
                }
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, chunkSizeKb * 1024);
                result = false;
                // Once available reaches 0, bufferSize is 0, this read returns 0, and the loop
                // ends.
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }
            dos.writeBytes("\r\n");
            dos.writeBytes("--" + "*****" + "--" + "\r\n");
            dos.close();
            fileInputStream.close();

            // getResponseCode waits for the server's reply to the finished body.
            int serverResponseCode = conn.getResponseCode();
            DialogHelper.log(tag, "upload over>>>>>>>>>>>>" + serverResponseCode);

            // Only 200 counts as success, so any other status leaves result false.
            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                int ch;
                StringBuffer b = new StringBuffer();
                // The body is read byte by byte as characters and is used only for the log.
                while ((ch = is.read()) != -1) {
                    b.append((char)ch);
                }
                DialogHelper.log(tag, "upload ok>>>>>>>>>>>>" + b.toString());
                result = true;
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is released whether the upload succeeded, failed, or threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Must be called before execute, since both upload and onPostExecute read file.
     */
    public final void setFilePath(String filePath) {
        file = new File(filePath);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Only the first param is used, as the upload URL.
        return upload((String) params[0]);
    }

    @Override
    protected final void onPostExecute(Object responseData) {
        Boolean result = (Boolean) responseData;
        try {
            if (listener != null) {
                if (result) {
                    listener.onUploadSuccess(file.getPath());
                } else {
                    listener.onUploadFailure(file.getPath());
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected final void onPreExecute() {
    }
}
