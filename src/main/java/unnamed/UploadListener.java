/*
 * Callbacks FileUploadTask uses to report an upload's start, per-chunk progress, and final success
 * or failure.
 */
package unnamed;

public interface UploadListener {
    public void onUploadFailure(final String filePath);
    public void onUploadStarted(final String filePath, final long contentLength);
    public void onUploadProgress(final String filePath, final long uploaded, final long amount);
    public void onUploadSuccess(final String filePath);
}
