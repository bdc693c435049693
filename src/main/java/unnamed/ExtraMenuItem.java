/*
 * Plain mutable holder for how one extra-menu button looks. ExtraMenuView reads these fields only
 * when it builds its buttons, so changes made afterwards do not reach buttons that already exist.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One round button of the extra tool menu: an optional title, its icon and pressed-state
 * selector, a background colour and an overlay drawn over it.
 */
public final class ExtraMenuItem {
    public String title;
    public Drawable icon;
    public Drawable selector;
    public Drawable overlay;
    /**
     * Zero means no colour, and ExtraMenuView then skips setBackgroundColor.
     */
    public int backgroundColor;
    public int sortOrder;

    public ExtraMenuItem() {
    }

    public ExtraMenuItem(String title) {
        this.title = title;
    }

    public void setIconDrawable(Drawable icon) {
        this.icon = icon;
    }

    public void setSelectorDrawable(Drawable selector) {
        this.selector = selector;
    }
}
