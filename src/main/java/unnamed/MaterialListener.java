/*
 * Callbacks MaterialItem raises for taps, handle presses and state changes.
 */
package unnamed;

public interface MaterialListener {
    void onTapped(MaterialItem item);

    boolean onHandleChanged(int index, MaterialItem item);

    void onChanged();
}
