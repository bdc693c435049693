/*
 * Receives how many grid items are checked after each check change.
 */
package unnamed;

public interface SelectionListener {
	void onSingleSelected(int position);

	void onNoneSelected();

	void onMultipleSelected();
}
