/*
 * Implemented by whatever ToolDialog forwards a selection to; the argument is the tapped position.
 */
package unnamed;

/**
 * Told which entry of the editor's extra tool menu was tapped (0 video background, 1 image
 * background).
 */
public interface ViewClickListener {
    void showToolWindow(int menuId);
}
