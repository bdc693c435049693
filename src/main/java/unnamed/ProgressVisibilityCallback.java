/*
 * Maps hide and show to GONE and VISIBLE on the activity's private footer. GONE means a hidden
 * footer takes no layout space.
 */
package unnamed;

import android.view.View;

import com.jaldaro.drawinglib.HomeActivity;

public final class ProgressVisibilityCallback implements VisibilityListener {

    private HomeActivity activity;

    public ProgressVisibilityCallback(HomeActivity activity){this.activity=activity;}

    @Override
    public final void hide()
    {
        HomeActivity.getPrivateFooter(activity).setVisibility(View.GONE);
    }


    @Override
    public final void show()
    {
        HomeActivity.getPrivateFooter(activity).setVisibility(View.VISIBLE);
    }
}
