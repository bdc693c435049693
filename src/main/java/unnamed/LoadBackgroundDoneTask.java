/*
 * Runs on controller.handler after LoadBackgroundTask. It calls StyledSpan.dismiss and, when
 * savedImagePath is set, makes it the sticker image, refreshes the preview and clears the path.
 */
package unnamed;

final class LoadBackgroundDoneTask implements Runnable {
    private LoadBackgroundTask task;

    LoadBackgroundDoneTask(final LoadBackgroundTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        StyledSpan.dismiss();
        if (task.controller.savedImagePath != null) {
            DrawUtils.stickerSettings.imageUrl = task.controller.savedImagePath;
            task.controller.refreshStickerPreview();
            task.controller.savedImagePath = null;
        }
    }
}
