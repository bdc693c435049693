/*
 * Immutable description of one quick action.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One action of a QuickActionView: the id its listener gets, a title and an optional icon.
 */
public final class QuickActionItem {
    /**
     * Value passed to the item listener on a tap.
     */
    public final int id;
    public final String title;
    /**
     * May be null; the row then shows only its title.
     */
    public final Drawable icon;

    public QuickActionItem(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
