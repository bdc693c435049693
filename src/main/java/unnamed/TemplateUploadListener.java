/*
 * Callbacks that UploadReceiver calls as a batch runs: one per file sent, then either the end of
 * the batch or an error followed by a failure.
 */
package unnamed;

/**
 * Progress of uploading a set of template files to the private gallery.
 */
public interface TemplateUploadListener {
    void onAllUploaded();

    void onFileUploaded(String filePath, int index);

    void onUploadFailed();

    void onUploadError();
}
