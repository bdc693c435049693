/*
 * Runs on controller.handler after ReadBackgroundTask. It calls StyledSpan.dismiss, then
 * setImageBackground with the uri path and the current background index. If backgroundPath is then
 * set, it applies that path as the background image with no bitmap, clears it and scrolls the grid
 * to the top.
 */
package unnamed;

final class SetBackgroundDoneTask implements Runnable {
    private ReadBackgroundTask task;

    SetBackgroundDoneTask(final ReadBackgroundTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        StyledSpan.dismiss();
        AppLog.debug("DrawingController", "before setBGF>>>>>>>>>>>>>>>" + task.uri + "");
        DrawingController.setImageBackground(task.controller, task.uri.getPath(), DrawUtils.backgroundSettings.index);
        AppLog.debug("DrawingController", "afetr setBGF>>>>>>>>>>>>>>>" + task.controller.backgroundPath
                + "");
        if (task.controller.backgroundPath != null) {
            task.controller.drawController.setBackgroundImage(null, task.controller.backgroundPath);
            task.controller.backgroundPath = null;
            task.controller.scrollGridToTop();
        }
    }
}
