/*
 * Two callbacks without arguments, so implementers must keep track themselves of what to show or
 * hide.
 */
package unnamed;

/**
 * Shows or hides what belongs to a selection: show when the first item is checked, hide when the
 * last is unchecked.
 */
public interface VisibilityListener {
    void hide();

    void show();
}
