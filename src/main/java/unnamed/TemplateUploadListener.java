package unnamed;

/**
 * Hears how a batch upload of private templates goes (ServerApiClient listens; UploadReceiver tells it).
 */
public interface TemplateUploadListener {
    /** One file of the batch is sent; index counts the templates sent so far (two files each). */
    void onFileUploaded(String filePath, int index);

    void onAllUploaded();

    void onUploadFailed();

    void onUploadError();
}
