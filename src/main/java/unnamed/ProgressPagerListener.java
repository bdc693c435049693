package unnamed;

import android.support.v4.view.ViewPager;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

/**
 * Like PagerResetListener, but shows a progress dialog on each selection and loads category lists
 * through CategoryLoader.
 */
public final class ProgressPagerListener extends ViewPager.SimpleOnPageChangeListener {

    final HomeActivity activity;
    final ViewPager pager;

    // 첫 페이지 선택을 한 번만 수행하기 위한 플래그
    private boolean resetPending = true;

    /** 모든 필요한 변수들을 파라미터로 입력하는 생성자(views 제외) */
    public ProgressPagerListener(HomeActivity activity,ViewPager pager)
    {
        this.activity=activity;
        this.pager=pager;
    }

    // 스크롤이 멈춘 첫 이벤트에서 한 번만 첫 페이지를 선택한다.
    @Override
    public final void onPageScrolled(int position,float positionOffset,int positionOffsetPixels)
    {
        // Settled-scroll check; resetPending limits the forced selection of page 0 to once.
        if ((resetPending) && (positionOffset == 0) && (positionOffsetPixels == 0))
        {
            pager.setCurrentItem(0);
            onPageSelected(0);
            resetPending=false;
        }
    }

    // 페이지가 선택될 때 마다 진행 다이얼로그를 띄우고, 500ms 뒤에 해당 페이지의 목록을 구성한다.
    @Override
    public final void onPageSelected(int position)
    {
        super.onPageSelected(position);

        // The progress dialog opened here is dismissed by the CategoryLoader that this call posts.
        StyledSpan.show(activity,activity.getString(R.string.progress_dialog_content), activity.getWindow());

        HomeActivity.clearSelection(activity);

        if (activity.categoryAdapter != null)
            activity.categoryAdapter.clearItems();

        // The selection UI and category items are cleared right away, and the list is rebuilt 500
        // ms later.
        pager.postDelayed(new CategoryLoader(this,position),500L);
    }
}
