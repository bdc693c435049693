/*
 * Flood-fills a region of a bitmap with one value using a queue of horizontal spans. The
 * constructor copies the bitmap into a pixel array. floodFill fills the run through the start
 * point, then checks the rows above and below each queued span and fills any unvisited matching
 * run, and finally writes the array back. A pixel matches when each channel lies within tolerance
 * of the seed; with tolerance all zero, that means an exact match.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.LinkedList;
import java.util.Queue;

public final class FloodFill {
	private boolean[] visited;

	private Bitmap bitmap = null;

	private int[] tolerance = new int[] { 0, 0, 0, 0 };

	private int[] seedColor = new int[] { 0, 0, 0, 0 };

	private int width = 0;

	private int height = 0;

	private int[] pixels = null;

	private int fillColor = 0;
	private Queue<Span> queue;

	public FloodFill(Bitmap bitmap, int color, int mode) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		this.bitmap = bitmap;
		pixels = new int[width * height];
		this.bitmap.getPixels(pixels, 0, width, 1, 1, width - 1, height - 1);
		// The third constructor argument is the value written into every filled pixel.
		fillColor = mode;
		// Only the seed's alpha comes from the color argument; its RGB is read from the start
		// pixel in floodFill.
		seedColor[3] = Color.alpha(color);
	}

	private boolean matchesSeed(int pixelIndex) {
		int r = pixels[pixelIndex] >>> 16 & 0xff;
		int g = pixels[pixelIndex] >>> 8 & 0xff;
		int b = pixels[pixelIndex] & 0xff;
		int a = Color.alpha(pixels[pixelIndex]);
		return r >= seedColor[0] - tolerance[0]
				&& r <= seedColor[0] + tolerance[0]
				&& g >= seedColor[1] - tolerance[1]
				&& g <= seedColor[1] + tolerance[1]
				&& b >= seedColor[2] - tolerance[2]
				&& b <= seedColor[2] + tolerance[2]
				&& a >= seedColor[3] - tolerance[3]
				&& a <= seedColor[3] + tolerance[3];
	}

	// Fills the horizontal run through (x, y) in both directions and queues it as a span.
	private void fillSpan(int x, int y) {
		// The start pixel is filled without being tested, so callers test it first. Example: on a
		// row whose pixels 3..7 match, starting at x=5 the left loop fills 5, 4, 3 and stops at
		// minX=2, which is restored to 3. The right loop fills 5, 6, 7 and stops at 8, which is
		// restored to 7. Span (3,7,y) is then queued.
		Span span;
		int index = width * y + x;

		int minX = x;
		do {
			pixels[index] = fillColor;
			visited[index] = true;
			--minX;
			--index;
		} while (minX >= 0 && !visited[index] && matchesSeed(index));
		++minX;

		index = width * y + x;

		do {
			pixels[index] = fillColor;
			visited[index] = true;
			++x;
			++index;
		} while (x < width && !visited[index] && matchesSeed(index));
		--x;

		span = new Span(this, minX, x, y);
		queue.offer(span);

	}

	public final void floodFill(int x, int y) {
		// Visited flags and the queue are rebuilt on each call, but the pixel array keeps the
		// results of earlier fills.
		visited = new boolean[pixels.length];
		queue = new LinkedList();
		int drawColor;
		// The seed RGB is taken from the start pixel whenever the stored red is zero, which
		// includes the first call.
		if (seedColor[0] == 0) {
			drawColor = pixels[x + width * y];
			seedColor[0] = drawColor >> 16 & 0xff;
			seedColor[1] = drawColor >> 8 & 0xff;
			seedColor[2] = drawColor & 0xff;
		}

		this.fillSpan(x, y);

		while (this.queue.size() > 0) {
			Span span = this.queue.remove();
			// Both indexes start at span.startX and move right with spanX. The y checks below skip
			// rows outside the image before either index is read.
			int pixelBelow = span.startX + width * (span.y + 1);
			int pixelAbove = span.startX + width * (span.y - 1);
			int spanTop = span.y - 1;
			int spanBottom = span.y + 1;

			for (int spanX = span.startX; spanX <= span.endX; ++spanX) {
				if (span.y > 0 && !this.visited[pixelAbove] && matchesSeed(pixelAbove)) {
					this.fillSpan(spanX, spanTop);
				}

				if (span.y < this.height - 1 && !this.visited[pixelBelow] && matchesSeed(pixelBelow)) {
					this.fillSpan(spanX, spanBottom);
				}

				++pixelBelow;
				++pixelAbove;
			}
		}

		// setPixels needs a mutable bitmap.
		bitmap.setPixels(pixels, 0, width, 1, 1, width - 1, height - 1);
	}
}
