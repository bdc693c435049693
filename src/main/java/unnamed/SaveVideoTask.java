/*
 * Copies the picked video into a My Videos folder on external storage, then posts
 * SaveVideoDoneTask to controller.handler.
 */
package unnamed;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

final class SaveVideoTask implements Runnable {
    final DrawingController controller;
    private Uri uri;

    SaveVideoTask(final DrawingController controller, final Uri uri) {
        this.controller = controller;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(100);
        } catch (Exception ex) {
        }
        File extFile = Environment.getExternalStorageDirectory();
        File dst = new File(extFile.getPath() + "/My Videos/");
        // The result of mkdirs is not checked, so a folder that already exists is fine.
        dst.mkdirs();

        String filePath = controller.getRealPathFromUri(uri);

        // The file name is the text after the last slash, so /a/b/clip.mp4 gives clip.mp4; a path
        // with no slash is used whole, since lastIndexOf returns -1.
        String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        File fileFrom = new File(filePath);
        File fileTo = new File(dst, fileName);
        AppUtils2.copyFile(fileFrom, fileTo);

        // savedVideoPath is set only if syncFile returns without throwing; otherwise the done task
        // finds it unset and does nothing.
        try {
            AppUtils2.syncFile(fileTo);
            controller.savedVideoPath = fileTo.getPath();
        } catch (Exception ex) {

        }


        controller.handler.post(new SaveVideoDoneTask(this));
    }
}
