/*
 * Toggles a view's background between its plain color and a placeholder icon, then shares the
 * result. When the clicked view's background is a ColorDrawable, its color is reapplied as a plain
 * background color; otherwise the view gets the unfill icon. Either way the color, or the -2
 * marker, is written to the preview view and to ColorConfig.colorVersion.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.draw.ColorConfig;

final class BackgroundToggleClickListener implements View.OnClickListener {
    private DrawingController owner;
    private View preview;

    BackgroundToggleClickListener(DrawingController ctx, View view) {
        owner = ctx;
        preview = view;
    }

    @TargetApi(16)
    @SuppressWarnings("deprecation")
    @Override
    public final void onClick(View view) {
        ColorDrawable data;
        Drawable back_drawable = view.getBackground();
        // -2 marks a view without a plain color background
        int bcolor = -2;
        if ((back_drawable instanceof ColorDrawable)) {
            data = (ColorDrawable) back_drawable;
        } else {
            data = null;
        }
        if (data != null) {
            bcolor = data.getColor();
        }

        if (bcolor != -2) {
            // setBackground exists only from API 16, so older devices go through the deprecated
            // setBackgroundDrawable; this is why the method carries TargetApi and the deprecation
            // suppression.
            if (Build.VERSION.SDK_INT < 16) {
                view.setBackgroundDrawable(null);
            } else {
                view.setBackground(null);
            }
            view.setBackgroundColor(bcolor);
        } else {
            view.setBackgroundResource(R.drawable.unfill_icon);
        }
        preview.setBackgroundColor(bcolor);
        ColorConfig.colorVersion = bcolor;
    }
}
