/*
 * Stamps a bitmap loaded from imagePath along the stroke, spaced one bitmap width apart.
 * extendStroke extends a straight-line path and measures it. Once the path is longer than the
 * spacing, it samples points along it, stores and draws stamps there, then restarts the path at
 * the last sampled point. drawTo redraws every stored stamp. reset2 and clear recycle the bitmap,
 * so prepare must run again before the next stroke.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public final class ImageStampBrush extends Brush {

	private boolean drawing;
	private float stampSpacing;

	private PathMeasure pathMeasure;

	private ArrayList<PointF> points;

	private Bitmap stampBitmap;

	public String imagePath;

	/**
	 * If the scaled copy cannot be created, any exception falls back to returning the unscaled
	 * source.
	 */
	private static Bitmap scaleBitmap(Bitmap source, float scale) {
		Bitmap dest = null;
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		try {
			dest = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

		} catch (Exception e) {
			dest = source;
		}
		return dest;
	}

	private void drawStamp(Canvas canvas, PointF p) {
		// The point is the bitmap's top-left corner, not its center.
		canvas.drawBitmap(stampBitmap, p.x, p.y, paint);
	}

	@Override
	public final void reset2() {
		super.reset2();
		if (points != null) {
			points.clear();
		}

		if (stampBitmap != null) {
			stampBitmap.recycle();
			stampBitmap = null;
		}
	}

	@Override
	public final void startStroke(float x, float y) {
		synchronized (path) {
			path.reset();
			path.moveTo(x, y);
			pathMeasure.setPath(path, false);
			// drawing stays true until a stamp run happens, and it is only set back to true here.
			drawing = true;
		}
	}

	@Override
	public final void drawTo(Canvas canvas) {
		synchronized (path) {
			for (int i = 0; i < points.size(); i++) {
				this.drawStamp(canvas, points.get(i));
			}
		}
	}

	@Override
	public final void extendStroke(float x, float y) {
		synchronized (path) {

			path.lineTo(x, y);
			pathMeasure.setPath(path, false);
			float length = pathMeasure.getLength();

			// once the path is longer than one stamp, place stamps along it and restart from the last one
			if (length > stampSpacing) {
				float[] pos = { 0, 0 };
				// PathMeasure.getPosTan accepts a null tangent array when only the position is
				// needed.
				float[] tan = null;
				// With a length of 250 and a spacing of 100, i takes the values 0, 100 and 200, so
				// three stamps are placed and the path restarts at the position for 200.
				for (int i = 0; i < length; i = (int) (i + stampSpacing)) {
					pathMeasure.getPosTan(i, pos, tan);
					PointF p = new PointF(pos[0], pos[1]);
					points.add(p);
					drawStamp(canvas, p);
				}
				path.reset();
				path.moveTo(pos[0], pos[1]);
				drawing = false;
			}
		}
	}

	@Override
	public final void clear() {
		super.clear();
		if (stampBitmap != null) {
			stampBitmap.recycle();
			stampBitmap = null;
		}
	}

	@Override
	public final void endStroke(float x, float y) {
		// The lift point gets a stamp only if this stroke never grew past one spacing, as with a
		// tap.
		if (!drawing) {
			return;
		}

		PointF p = new PointF(x, y);
		points.add(p);
		drawStamp(canvas, p);
	}

	@Override
	public final void prepare() {
		type = 11;

		paint = new Paint();
		paint.setAlpha(alpha);
		paint.setFilterBitmap(true);

		// The ratio of canvas to screen keeps the stamp size matched to the canvas. In portrait
		// the width ratio is used for both axes, and in landscape the height ratio is used; a
		// canvas of 2000 on a 1000-pixel screen gives 2.
		float scaleX = ((float) DrawingPanel.canvasWidth) / ((float) AppUtils2.screenWidth);
		float scaleY = scaleX;

		if (AppUtils2.screenWidth > AppUtils2.screenHeight) {
			scaleY = ((float) DrawingPanel.canvasHeight) / ((float) AppUtils2.screenHeight);
		}

		float scale = strokeWidth;

		stampBitmap = AppUtils2.mediaCache.getScaledBitmap(imagePath, true, (int) (AppUtils2.thumbHeight * AppUtils2.scale));
		// The cached thumbnail is rescaled so its width becomes strokeWidth × 5 × scaleY; a width
		// of 10 with scaleY 2 gives a 100-pixel stamp.
		stampBitmap = scaleBitmap(stampBitmap, (scale * 5 * scaleY) / stampBitmap.getWidth());

		if (points == null) {
			points = new ArrayList<PointF>();
		}

		stampSpacing = stampBitmap.getWidth();

		path = new Path();
		pathMeasure = new PathMeasure(path, false);
	}
}
