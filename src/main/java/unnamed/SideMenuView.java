/*
 * DrawerLayout that shows a single-choice ListView of section titles as a drawer from the start
 * edge. It is its own item click listener. A tap closes the drawer and reports the header as
 * HEADER_SECTION, a row as its list position, and the footer as nothing. Width and background
 * color are kept in fields, so a list rebuilt with createListView keeps them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The home screen's drawer: the screen's content is its first child, and a list of numbered
 * sections slides in from the left. The header view stands at list position 0, so the first
 * section is number 1; a tap on the header reports section HEADER_SECTION (login or logout).
 * selectSection only marks a row, and a tap on a row marks it and tells the listener.
 */
public final class SideMenuView extends DrawerLayout implements AdapterView.OnItemClickListener {

    /** Section number a tap on the header reports. */
    public static final int HEADER_SECTION = 40;

    /**
     * Replaced on each createListView call; every method acts on the newest list.
     */
    public ListView listView;
    /**
     * Compared by identity in onItemClick to recognise header taps.
     */
    public View headerView;
    /**
     * Taps on this view report no section.
     */
    public View footerView;
    /**
     * Stored by setHeaderClickable and read elsewhere.
     */
    public boolean headerSelectable;
    public boolean footerSelectable;

    private SectionListener sectionListener;
    /**
     * Applied to each new list; starts at full width.
     */
    private int listWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * 0 until set, which makes the list transparent.
     */
    private int listBackgroundColor;

    public SideMenuView(Context context) {
        super(context);
        createListView();
    }

    /**
     * Adds a new, empty section list as the drawer; a caller that rebuilds the list removes the
     * old one first.
     */
    public final void createListView() {
        listView = new ListView(getContext());
        // Single choice, so setItemChecked marks one row and clears the others.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setBackgroundColor(listBackgroundColor);
        listView.setOnItemClickListener(this);
        // Gravity.START makes this child the drawer of the DrawerLayout.
        addView(listView, new DrawerLayout.LayoutParams(listWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
    }

    /**
     * One row per title, each with the icon of the same index before its text.
     */
    public final void setSections(String[] titles, String[] subtitles, int[] iconIds, int[] selectedIconIds) {
        listView.setAdapter(new SectionAdapter(getContext(), titles, iconIds));
    }

    public final void setListBackgroundColor(int color) {
        listBackgroundColor = color;
        // Kept so a list built later by createListView gets the same color.
        listView.setBackgroundColor(color);
    }

    public final void setWidth(int width) {
        listWidth = width;
        // The layout params exist because addView gave them; changing the width needs a new layout
        // pass.
        listView.getLayoutParams().width = width;
        listView.requestLayout();
    }

    public final void setHeaderClickable(boolean clickable) {
        headerSelectable = clickable;
    }

    public final void setFooterClickable(boolean clickable) {
        footerSelectable = clickable;
    }

    public final void setOnNavigationSectionSelected(SectionListener listener) {
        sectionListener = listener;
    }

    public final View getMenuHeader() {
        return headerView;
    }

    /** Marks the row of a section without telling the listener. */
    public final void selectSection(int section) {
        // section is a list position, so any header row counts too.
        listView.setItemChecked(section, true);
    }

    public final int getCheckedPosition() {
        return listView.getCheckedItemPosition();
    }

    public final void toggleDrawer() {
        // The list view is the drawer, so it is what is checked, opened and closed.
        if (isDrawerOpen(listView)) {
            closeDrawer(listView);
        } else {
            openDrawer(listView);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer closes on every tap, even when no listener is set.
        closeDrawer(listView);

        if (sectionListener == null) {
            return;
        }

        // Header and footer are found by identity, not by position.
        if (view == headerView) {
            sectionListener.onSectionSelected(HEADER_SECTION);
        } else if (view != footerView) {
            // The raw list position is reported, counting any header rows before it.
            sectionListener.onSectionSelected(position);
        }
    }

    private static final class SectionAdapter extends ArrayAdapter<String> {
        private final int[] iconIds;

        SectionAdapter(Context context, String[] titles, int[] iconIds) {
            // This layout shows the activated state, which is how checked rows are marked; its
            // root is a TextView, which getView relies on.
            super(context, android.R.layout.simple_list_item_activated_1, titles);
            this.iconIds = iconIds;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) super.getView(position, convertView, parent);
            // Missing or short icon arrays give 0, which sets no icon.
            int icon = iconIds != null && position < iconIds.length ? iconIds[position] : 0;
            row.setTextColor(Color.WHITE);
            row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            // The gap between icon and text equals the row's left padding.
            row.setCompoundDrawablePadding(row.getPaddingLeft());
            return row;
        }
    }
}
