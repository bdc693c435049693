/*
 * Puts a small red rounded count label over a corner of any view by moving that view into a new
 * frame. The constructor styles the label, swaps the target out of its parent for a FrameLayout at
 * the same child index and with the target's layout params, then adds the target filling the frame
 * and the label on top. The badge starts GONE, so show must be called before it is seen.
 * setBadgePosition can be called at any time after construction to move it to another corner.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small round count drawn over a corner of another view. The target is put into a frame of its
 * own place and size, with the badge above it; the badge stays hidden until show.
 */
public final class BadgeView extends TextView {

    /**
     * Corner codes for setBadgePosition; any other value falls back to the top right.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        // 4dp in pixels, e.g. 8 px at density 2. The side padding is twice that and the corner
        // radius four times that, so a one-line label is drawn as a pill with round ends.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding * 2, 0, padding * 2, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(padding * 4);
        setBackground(background);
        // GONE also keeps the label out of the frame's layout until show is called.
        setVisibility(View.GONE);

        ViewParent parent = target.getParent();
        FrameLayout frame = new FrameLayout(context);

        // A target with no ViewGroup parent is only moved into the frame, and the frame itself
        // then has no parent.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The index and params are read before removeView, so the frame takes the target's
            // exact slot and size among its siblings.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            group.addView(frame, index, params);
        }
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the label is drawn above it.
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must follow the addView above, because only then does getLayoutParams return the
        // FrameLayout.LayoutParams that setBadgePosition casts.
        setBadgePosition(POSITION_TOP_RIGHT);
    }

    public final void setBadgePosition(int position) {
        // The cast holds only while the badge sits in the frame made by the constructor.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (position) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            default:
                params.gravity = Gravity.TOP | Gravity.RIGHT;
        }
        setLayoutParams(params);
    }

    /**
     * Shows the badge, with the animation when animate is set and one is given.
     */
    public final void show(boolean animate, Animation animation) {
        setVisibility(View.VISIBLE);
        if (animate && animation != null) {
            startAnimation(animation);
        }
    }
}
