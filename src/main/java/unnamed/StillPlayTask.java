/*
 * Refreshes aspect ratio and recent fonts; resumeAt posts it only when a data source is set.
 */
package unnamed;

final class StillPlayTask implements Runnable {
    private DrawPlayer player;

    StillPlayTask(DrawPlayer drawPlayer) {
        player = drawPlayer;
    }

    @Override
    public final void run() {
        player.dataSource.getAspectRatio();
        player.dataSource.getRecentFonts();
    }
}
