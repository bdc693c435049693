/*
 * Mutable shared holder of two fields: keyboard visibility and the listener for its changes.
 */
package unnamed;

/**
 * Whether the soft keyboard is up, as KeyboardLayoutListener last measured it, and who hears when
 * that changes.
 */
public final class KeyboardState {
    public boolean keyboardOpen;
    public FocusChangeListener listener;
}
