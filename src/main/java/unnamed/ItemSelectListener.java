/*
 * ExtraMenuView calls it with the zero-based list index of the tapped button.
 */
package unnamed;

/**
 * Told the position of the item the user picked in a tool's grid.
 */
public interface ItemSelectListener {
    void onItemSelected(int position);
}
