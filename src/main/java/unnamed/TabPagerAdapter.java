/*
 * PagerAdapter that builds each page from the layout of its ViewPagerItem and removes it again on
 * destroy. The page object the pager keeps is the view itself. Live views are tracked by position
 * in views while they exist.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.utils.ViewPagerItem;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItems;

import java.lang.ref.WeakReference;

/**
 * Pager adapter over ViewPagerItems: each page is its item's layout, titled by the item. The
 * views made so far are kept weakly by position in views, for the listeners that fill a page
 * after it is selected.
 */
public final class TabPagerAdapter extends PagerAdapter {

    private final ViewPagerItems pages;
    private final LayoutInflater inflater;
    /**
     * Weak references, so this map never keeps a removed page alive; get may still return a
     * cleared reference.
     */
    final SparseArray<WeakReference<View>> views = new SparseArray<WeakReference<View>>();

    public TabPagerAdapter(ViewPagerItems pages) {
        this.pages = pages;
        // One inflater from the items' context serves all pages.
        this.inflater = LayoutInflater.from(pages.getContext());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The item inflates its layout into the container, and the view is then added to it.
        View view = pages.get(position).initiate(inflater, container);
        container.addView(view);
        views.put(position, new WeakReference<View>(view));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The entry is dropped with the view, so views holds only pages the pager currently has.
        views.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object and its view are the same, so identity is the match.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ViewPagerItem page = pages.get(position);
        return page.getTitle();
    }
}
