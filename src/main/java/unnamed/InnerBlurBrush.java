/*
 * BlurBrush variant whose prepare doubles the width and swaps in an INNER blur with a radius of
 * twice strokeWidth.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;

public final class InnerBlurBrush extends BlurBrush {

	@Override
	public final void prepare() {
		super.prepare();
		type = 4;
		paint.setStrokeWidth(strokeWidth * 2);
		paint.setAlpha(alpha);
		paint.setMaskFilter(new BlurMaskFilter(strokeWidth * 2, Blur.INNER));
	}

}
