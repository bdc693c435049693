/*
 * Adapts a list of views owned by the caller to a ViewPager. The list reference is kept as given,
 * so its order is the page order, and any change to it must be followed by notifyDataSetChanged,
 * as setPage and clear do.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of a tool panel (a category list, then the chosen category's content) shown side by side;
 * each page takes widthRatio of the pager's width.
 */
public final class ToolPagerAdapter extends PagerAdapter {
    private final ArrayList<View> pages;
    /**
     * Returned for every page; e.g. 0.5 shows two pages side by side across the pager.
     */
    public float widthRatio = 1f;

    /**
     * context is not kept.
     */
    public ToolPagerAdapter(Context context, ArrayList<View> pages) {
        this.pages = pages;
    }

    /** Puts a page at the index, in place of the one there; an index past the end adds it. */
    public void setPage(int index, View page) {
        // e.g. with two pages, setPage(1, v) replaces the second and setPage(5, v) appends v as
        // the third page, not at index 5.
        if (index < pages.size()) {
            pages.set(index, page);
        } else {
            pages.add(page);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        pages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public float getPageWidth(int position) {
        return widthRatio;
    }

    @Override
    public int getItemPosition(Object object) {
        // A replaced page is looked up again, so the pager shows the new view.
        int index = pages.indexOf(object);
        // POSITION_NONE makes the pager destroy and re-create that page on the next
        // notifyDataSetChanged, while a view still in the list keeps its index.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can have only one parent, so it is detached from any earlier container first;
        // otherwise addView would throw IllegalStateException.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        // The view itself is the key object, which is why isViewFromObject compares by identity.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in pages and is added again by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
