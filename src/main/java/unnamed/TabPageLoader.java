/*
 * Builds the view for one tab page and is posted by PagerResetListener after a page is selected.
 * It takes the page's cached view from the adapter's weak-reference list and closes any open
 * accessory detail view. Page 0 then binds the gallery adapter to the home grid. Any other page
 * sets up a fresh accessory list with its loader and selection listener and opens the tab named
 * after the page.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

import java.lang.ref.WeakReference;

final class TabPageLoader implements Runnable {

    /**
     * Package-visible so AccessorySelectListener can reach the activity through it.
     */
    final PagerResetListener listener;

    private int position;

    TabPageLoader(PagerResetListener listener, int position)
    {
        this.listener= listener;
        this.position =position;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void run()
    {
        final TabPagerAdapter viewCache = listener.viewCache;
        final int index = position;

        // get() 을 이용해 해당 인덱스의 View 객체를 가져오기
        final WeakReference<View> reference = viewCache.views.get(index);
        // The view is null when no reference is stored or it was collected. Both branches below
        // call findViewById on it, so the page's view must still be cached.
        final View view = (reference!=null) ? reference.get() : null;

        // 열려 있는 상세 뷰를 닫고 목록을 다시 보여준다.
        if (HomeActivity.isDetailsOpen(listener.activity))
        {
            final ViewGroup parent = HomeActivity.getContentContainer(listener.activity);
            // The detail view is found by its id and removed, then the list is shown and
            // refreshed.
            parent.removeView(parent.findViewById(R.id.gallery_item_details));
            HomeActivity.getAccessoryListView(listener.activity).setVisibility(View.VISIBLE);
            listener.activity.accessoryAdapter.notifyDataSetChanged();
        }

        if (position==0) // Home 페이지를 로딩하는 코드
        {
            // Both branches reset the details flag, so a later run does not try to remove the
            // detail view again.
            HomeActivity.setDetailsOpen(listener.activity, false);

            HomeActivity.setGalleryGrid(listener.activity,(GridView)view.findViewById(R.id.homeGridLayout));

            if (HomeActivity.getGalleryGrid(listener.activity) != null)
            {
                HomeActivity.getGalleryGrid(listener.activity).setAdapter(listener.activity.galleryAdapter);
                return;
            }
        }
        else //   show accessories
        {
            HomeActivity.setDetailsOpen(listener.activity, false);
            if (listener.activity.accessoryAdapter != null) listener.activity.accessoryAdapter.clear();

            // The page's root view itself becomes the content container, so it must be a
            // FrameLayout.
            HomeActivity.setContentContainer(listener.activity, (FrameLayout)view);
            HomeActivity.setAccessoryListView(listener.activity, (ListView)view.findViewById(R.id.accListView));

            // The accessory loader is created once and reused across runs, while the adapter below
            // is rebuilt each time.
            if (HomeActivity.getAccessoryLoader(listener.activity) == null)
                HomeActivity.setAccessoryLoader(listener.activity, new AccessoryDownloadChecker(listener.activity));

            listener.activity.accessoryAdapter = new AccessoryAdapter(listener.activity, HomeActivity.getAccessoryListView(listener.activity));

            listener.activity.accessoryAdapter.accessoryDownloader = HomeActivity.getAccessoryLoader(listener.activity);
            // Selecting an accessory then opens its detail view through AccessorySelectListener.
            listener.activity.accessoryAdapter.accessorySelectListener = new AccessorySelectListener(this);

            HomeActivity.getAccessoryListView(listener.activity).setAdapter(listener.activity.accessoryAdapter);
            HomeActivity.getAccessoryLoader(listener.activity).listener = listener.activity;
            // Tab names are one-based: page 1 opens "tab2" and page 2 opens "tab3".
            HomeActivity.openAccessoryTab(listener.activity, ("tab" + (position + 1)));
        }
    }
}
