/*
 * Background job that waits 100 ms, calls DrawingController.prepareStickerFile for the uri, then
 * posts LoadBackgroundDoneTask to controller.handler. An interrupted or failed sleep is ignored.
 */
package unnamed;

import android.net.Uri;

final class LoadBackgroundTask implements Runnable {
    final DrawingController controller;

    private Uri uri;

    LoadBackgroundTask(final DrawingController controller, final Uri uri) {
        this.controller = controller;
        this.uri = uri;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(100);
        } catch (Exception ex) {}
        DrawingController.prepareStickerFile(controller, uri);

        controller.handler.post(new LoadBackgroundDoneTask(this));
    }

}
