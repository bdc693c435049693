/*
 * Runs on controller.handler after SaveVideoTask. It calls StyledSpan.dismiss and acts only when
 * savedVideoPath is set. It then enables the background settings with that path, effect type 0 and
 * scale 1, applies it as video background, refreshes the accessory page and clears the path.
 */
package unnamed;

final class SaveVideoDoneTask implements Runnable {

    private SaveVideoTask task;

    SaveVideoDoneTask(final SaveVideoTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        StyledSpan.dismiss();
        if (task.controller.savedVideoPath != null) {
            DrawUtils.backgroundSettings.enabled = true;
            DrawUtils.backgroundSettings.name = task.controller.savedVideoPath;
            DrawUtils.backgroundSettings.effectType = 0;
            DrawUtils.backgroundSettings.scale = 1f;
            DrawingController.setVideoBackground(task.controller, task.controller.savedVideoPath);
            task.controller.drawController.setBackgroundPath(task.controller.savedVideoPath);
            DrawingController.refreshAccessoryPage(task.controller);
            task.controller.savedVideoPath = null;
        }
    }
}
