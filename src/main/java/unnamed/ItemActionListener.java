/*
 * Callback that receives the QuickActionView, the picked row index and the action id.
 */
package unnamed;

/**
 * Told which action of a QuickActionView was picked: its row and its id.
 */
public interface ItemActionListener {
    void onItemClick2(QuickActionView source, int pos, int id);
}
