package unnamed;

/**
 * Defaults: index -1, width 0, scale 1.0.
 */
public final class PlaySettings extends TaskRunner {
    /** The effect chosen in the tool's effect list. */
    public int effectType;
    public int effectSubType;
    public float effectSpeed;

    public String name = null;
    public boolean enabled = false;
    private boolean loaded = false;
    public int index = -1;

    public PlaySettings() {
        width = 0;
        scale = 1.0F;
    }
}
