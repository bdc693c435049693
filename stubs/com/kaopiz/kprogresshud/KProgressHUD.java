/*
 * Stand-in for com.kaopiz.kprogresshud.KProgressHUD (the KProgressHUD library), which no registry serves here:
 * a dialog with a turning spinner and a label that covers the screen while work runs. Its members carry the
 * short names (a, a_2, a_4, b) by which the project's files call them.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    /** The window that the HUD is shown over; the HUD keeps its full-screen state. Null: none. */
    public Window a;
    /** How slowly the spinner turns: one turn takes b seconds. */
    public int b = 1;
    /** How much the screen behind the HUD is dimmed, from 0 (not) to 1 (black). */
    public float a_4;

    private final Context context;
    private String label;
    private boolean cancellable = true;
    private Dialog dialog;
    private TextView labelView;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    /** Makes a HUD for the given context; it shows on a(). */
    public static KProgressHUD a(Context context) {
        return new KProgressHUD(context);
    }

    /** Sets the style; the spinner is the only one. */
    public KProgressHUD a(Style style) {
        return this;
    }

    /** Sets the label under the spinner, also while the HUD is shown; null shows none. */
    public KProgressHUD a(String label) {
        this.label = label;
        if (labelView != null) {
            labelView.setText(label);
            labelView.setVisibility(label != null ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /** Sets whether the back key closes the HUD. */
    public KProgressHUD a(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) {
            dialog.setCancelable(cancellable);
        }
        return this;
    }

    /** Shows the HUD. */
    public KProgressHUD a() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        box.setBackground(background);

        SpinnerView spinner = new SpinnerView(context, 3 * density);
        box.addView(spinner, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setPadding(0, padding / 2, 0, 0);
        box.addView(labelView);
        a(label);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(cancellable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(a_4);
        if (a != null) {
            if ((a.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            window.getDecorView().setSystemUiVisibility(a.getDecorView().getSystemUiVisibility());
        }
        dialog.show();

        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(Math.max(1, b) * 1000L);
        turn.setInterpolator(new LinearInterpolator());
        turn.setRepeatCount(Animation.INFINITE);
        spinner.startAnimation(turn);
        return this;
    }

    /** Closes the HUD. */
    public void a_2() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        labelView = null;
    }

    /** A three-quarter ring; the HUD turns it. */
    private static final class SpinnerView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        SpinnerView(Context context, float strokeWidth) {
            super(context);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float inset = paint.getStrokeWidth();
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawArc(oval, 0, 270, false, paint);
        }
    }
}
