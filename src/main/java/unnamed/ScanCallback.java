/*
 * Callback for a finished media scan, with a dismiss hook.
 */
package unnamed;

/**
 * Told when a media scan has finished and its connection is closed.
 */
public interface ScanCallback {
    void onScanFinished();

    void dismiss();
}
