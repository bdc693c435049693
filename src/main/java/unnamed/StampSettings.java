package unnamed;

/**
 * Settings object, with defaults of unlocked, progress 100, and width and height 0.
 */
public final class StampSettings extends TaskRunner {

    public boolean locked;
    public int progress;
    public int alpha = 255;
    public float scaleX = 1;
    public float scaleY = 1;
    public float scaleZ = 1;
    public float rotation;

    public String label;

    public boolean flipped;
    /** Hides the sticker panel's shop tab. */
    public boolean hideTab;

    public StampSettings() {
        this.width = 0;
        this.height = 0;
        this.scale = 1;
        this.locked = false;
        // Progress starts at 100.
        this.progress = 100;
    }
}
