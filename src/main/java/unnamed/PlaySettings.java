/*
 * Settings record over TaskRunner that starts unnamed, disabled, not loaded and at index -1, with
 * zero width and unit scale.
 */
package unnamed;

public final class PlaySettings extends TaskRunner {
    public String name = null;
    public boolean enabled = false;
    private boolean loaded = false;
    public int index = -1;

    public PlaySettings() {
        width = 0;
        scale = 1.0F;
    }
}
