/*
 * Callback for the close of a quick action popup.
 */
package unnamed;

/**
 * Told when a QuickActionView closes.
 */
public interface QuickActionListener {
    void onDismiss2();
}
