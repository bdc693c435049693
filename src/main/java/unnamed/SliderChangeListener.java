/*
 * Maps slider position 0 to 3 onto 1/3, 1/4, 1/5 or 1/6 and stores it in DrawUtils.pivotAngle.
 * Other positions leave it unchanged.
 */
package unnamed;

import com.jaldaro.drawinglib.HomeActivity;

public final class SliderChangeListener implements ScaleListener {
	private HomeActivity activity;

	public SliderChangeListener(HomeActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void onScaleSelected(int pos) {
		float scale;
		if (pos == 0) {
			scale = 0.33333334F;
		} else if (pos == 1) {
			scale = 0.25F;
		} else if (pos == 2) {
			scale = 0.2F;
		} else if (pos == 3) {
			scale = 0.16666667F;
		} else {
			return;
		}

		DrawUtils.pivotAngle = scale;

	}
}
