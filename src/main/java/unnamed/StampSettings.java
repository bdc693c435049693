package unnamed;

/**
 * The sticker tool's settings, with defaults of looping, animation speed 100, and width and height 0.
 */
public final class StampSettings extends TaskRunner {

    public boolean playAnimationOnce;
    public int animationSpeed;
    public int alpha = 255;
    public float scaleX = 1;
    public float scaleY = 1;
    public float scaleFactor = 1;
    public float rotation;

    public String imageUrl;

    public boolean isAnimated;
    /** Hides the sticker panel's shop tab. */
    public boolean hideTab;

    public StampSettings() {
        this.width = 0;
        this.height = 0;
        this.scale = 1;
        this.playAnimationOnce = false;
        // Animation speed starts at 100.
        this.animationSpeed = 100;
    }
}
