/*
 * Draws the string in text along the stroke. The stroke is a path of straight lines through the
 * touch points. The text is shown only once extendStroke has added at least one point after
 * startStroke. prepare must run first: it sets the text size to strokeWidth and picks a typeface
 * from DataPool by the font name taken from fontSpec.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

public final class TextPathBrush extends Brush {
	private boolean hasText;
	public String fontSpec;
	public String text;

	@Override
	public final void startStroke(float x, float y) {
		synchronized (path) {
			path.reset();
			path.moveTo(x, y);
			hasText = false;
		}
	}

	@Override
	public final void drawTo(Canvas canvas) {
		synchronized (path) {
			if (hasText) {
				// The text starts at the path's beginning, with a vertical offset of 10 from the
				// path.
				canvas.drawTextOnPath(text, path, 0, 10, paint);
			}
		}
	}

	@Override
	public final void extendStroke(float x, float y) {
		synchronized (path) {
			path.lineTo(x, y);
			hasText = true;
		}
	}

	@Override
	public final void endStroke(float x, float y) {}

	@Override
	public final void prepare() {
		type = 12;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		if (fontSpec != null) {
			// Whether the font name is cut is decided by the position of '|'; the cut point is the
			// last '^', or the last '|' when there is no '^'.
			int spaceIdx = fontSpec.lastIndexOf('|');
			int caretIdx = fontSpec.lastIndexOf('^');
			String fontName = fontSpec;
			// For example, "Serif^b|x" cuts at the '^' to give "Serif", "Sans|bold" cuts at the
			// '|' to give "Sans", and a spec with no '|' is used whole.
			if (spaceIdx != -1) {
				fontName = fontSpec.substring(0, caretIdx != -1 ? caretIdx : spaceIdx);
			}
			Typeface tf = DataPool.getInstance().getTypeface(fontName);
			// If no typeface is found, the paint keeps its default typeface.
			if (tf != null) {
				paint.setTypeface(tf);
			}
		}

		paint.setTextSize(strokeWidth);

		if (path == null) {
			path = new Path();
		}
	}
}
