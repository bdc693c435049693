/*
 * Resumes the player once the panel has reloaded the same data, passing the mode captured before
 * reloading.
 */
package unnamed;

final class PlayModeLoadCallback implements Callback{

    private PlayContinueTask owner;
    private int prevMode;
    PlayModeLoadCallback(PlayContinueTask owner, int prevPlayMode) {
        this.owner = owner;
        prevMode = prevPlayMode;
    }

    @Override
    public final void onLoaded() {
        owner.player.resumeAt(prevMode);
    }


}
