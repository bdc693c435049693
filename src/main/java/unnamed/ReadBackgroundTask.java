/*
 * Background job that waits 100 ms, reads the background through
 * DrawingController.readBackgroundFromUri with debug logs around it, then posts
 * SetBackgroundDoneTask to controller.handler.
 */
package unnamed;

import android.net.Uri;

final class ReadBackgroundTask implements Runnable {
    /**
     * Both fields are package-private so SetBackgroundDoneTask can read the controller and uri.
     */
    final DrawingController controller;
    final Uri uri;

    ReadBackgroundTask(final DrawingController controller, final Uri uri) {
        this.controller = controller;
        this.uri = uri;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(100);
        } catch (Exception ex) {}
        AppLog.debug("DrawingController", "after crop image" + " return bfore read BG>>>>>>>>>>" + uri
                + "");
        DrawingController.readBackgroundFromUri(controller, uri);
        AppLog.debug("DrawingController", "after crop image" + " return after read BG>>>>>>>>>>" + uri
                + ":handler:" + controller.handler + "");
        controller.handler.post(new SetBackgroundDoneTask(this));
    }

}
