/*
 * Single no-argument callback, run once the shown screen has closed.
 */
package unnamed;

/**
 * Told when a screen shown by BaseFragment closes.
 */
public interface DoneListener {
    void onDone();
}
