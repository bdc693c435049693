/*
 * Callbacks fired when an item is added or one item replaces another.
 */
package unnamed;

/**
 * 드로잉 아이템 리스너
 * */
public interface ItemListener {

    void onItemAdded(StepEvent item);
    void onItemReplaced(StepEvent oldItem, StepEvent newItem);
}
