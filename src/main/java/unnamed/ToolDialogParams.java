/*
 * Plain mutable holder read by ToolDialog; with a null anchor the dialog window keeps the position
 * the platform gives it.
 */
package unnamed;

import android.graphics.Point;

import java.util.List;

/**
 * How the extra tool menu dialog is laid out: its items, their size and where it is anchored.
 */
public final class ToolDialogParams {
    public List<ExtraMenuItem> items;
    public int itemSize;
    public Point anchor;
    public boolean cancelable;
}
