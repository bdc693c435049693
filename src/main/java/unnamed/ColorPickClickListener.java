/*
 * Applies the color of a tapped swatch to the swatch's own background, to each color picker the
 * host holds, and to the tool whose panel is visible. The color is read from the swatch's
 * ColorDrawable background, and -2 selects the unfill icon instead of a solid color. Panels are
 * checked in the order color, brush, text, shape, and only the first visible one receives the
 * color.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.jaldaro.drawinglib.R;

final class ColorPickClickListener implements View.OnClickListener {

	private DrawingController host;

	private ColorPickClickListener(DrawingController drawing) {
		this.host = drawing;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	ColorPickClickListener(DrawingController drawing, byte marker) {
		this(drawing);
	}

	@Override
	public final void onClick(View pickView) {
		Drawable drawable = pickView.getBackground();
		ColorDrawable colorDrawable;
		if (drawable instanceof ColorDrawable) {
			colorDrawable = (ColorDrawable) drawable;
		} else {
			colorDrawable = null;
		}
		int pickedColor;
		if (colorDrawable != null) {
			pickedColor = colorDrawable.getColor();
		} else {
			// Any background that is not a ColorDrawable yields -2, which below shows the unfill
			// icon and is still passed on to the pickers.
			pickedColor = -2;
		}
		if (pickedColor != -2) {
			// The old drawable is cleared before the solid color is set; below API 16 only the
			// deprecated setter exists.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				//noinspection deprecation
				pickView.setBackgroundDrawable(null);
			} else {
				pickView.setBackground(null);
			}
			pickView.setBackgroundColor(pickedColor);
		} else {
			pickView.setBackgroundResource(R.drawable.unfill_icon);
		}
		if (host.colorPicker != null) {
			host.colorPicker.setColor(pickedColor);
		}
		// Unlike the other pickers, colorPicker2 is not null-checked, so it must exist whenever a
		// swatch can be clicked.
		host.colorPicker2.setColor(pickedColor);
		if (host.backgroundColorPicker != null) {
			host.backgroundColorPicker.setColor(pickedColor);
		}
		if (host.brushColorPicker != null) {
			host.brushColorPicker.setColor(pickedColor);
		}
		if (host.shapeColorPicker != null) {
			host.shapeColorPicker.setColor(pickedColor);
		}
		if (host.colorToolLayout.getVisibility() == View.VISIBLE) {
			DrawingController.setImageBackground(host, null, pickedColor);
		} else if (host.brushToolLayout != null && host.brushToolLayout.getVisibility() == View.VISIBLE) {
			host.brushView.setColor(pickedColor);
		} else if (host.textToolLayout.getVisibility() == View.VISIBLE) {
			DrawingController.applyTextColor(host, pickedColor);
		} else if (host.shapeLayout.getVisibility() == View.VISIBLE) {
			// A disabled shape picker ends the method here, leaving the shape settings and preview
			// unchanged.
			if (!host.shapeColorPicker.isEnabled()) {
				return;
			}

			// brushFlag decides which shape setting takes the color: leftMargin, also painted onto
			// the fill settings' colorBg view, or topMargin. The preview then receives both
			// values.
			if (host.brushFlag) {
				DrawUtils.shapeSettings.leftMargin = pickedColor;
				View fillSettings = host.shapeLayout.findViewById(R.id.fill_settings);
				View colorBg = fillSettings.findViewById(R.id.colorBg);
				colorBg.setBackgroundColor(pickedColor);
			} else {
				DrawUtils.shapeSettings.topMargin = pickedColor;
			}
			host.shapePreview.setShapeSize(DrawUtils.shapeSettings.leftMargin, DrawUtils.shapeSettings.topMargin);
		}
	}
}
