package unnamed;

import android.support.v4.view.ViewPager;

import com.jaldaro.drawinglib.HomeActivity;

/**
 * Pager listener that forces page 0 once on the first settled scroll event, then defers building
 * each selected page's view by 500 ms through TabPageLoader.
 */
public final class PagerResetListener extends ViewPager.SimpleOnPageChangeListener {

    final HomeActivity activity;

    private ViewPager pager;
    final TabPagerAdapter viewCache;
    private boolean resetPending = true;

    /** 모든 필요한 변수를 파라미터로 입력하는 생성자 */
    public PagerResetListener(HomeActivity activity,ViewPager pager,TabPagerAdapter adapter)
    {
        this.activity=activity;
        this.pager=pager;
        this.viewCache=adapter;
    }

    // 스크롤이 멈춘 첫 이벤트에서 한 번만 첫 페이지를 선택한다.
    @Override
    public final void onPageScrolled(int position,float positionOffset,int positionOffsetPixels)
    {
        // Only a fully settled position (offset 0 and 0 pixels) triggers the reset, and
        // resetPending makes it happen at most once per listener.
        if ((resetPending) && (positionOffset == 0) && (positionOffsetPixels == 0))
        {
            pager.setCurrentItem(0);
            // setCurrentItem(0) may not report a selection when page 0 is already current, so the
            // selection is raised here directly.
            onPageSelected(0);
            resetPending=false;
        }
    }

    // 페이지가 선택될 때 마다 호출되며, 500ms 뒤에 해당 페이지의 뷰를 구성한다.
    @Override
    public final void onPageSelected(int position)
    {
        super.onPageSelected(position);

        // The loader runs on the pager's handler after 500 ms, so rapid page changes queue one
        // loader per selection.
        pager.postDelayed(new TabPageLoader(this,position),500L);
    }
}
