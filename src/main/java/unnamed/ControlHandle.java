/*
 * A plain holder of one handle's bitmaps, tap rectangle and pressed state. It also has a static
 * decoder that fits image bytes to an exact size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

/**
 * One of the eight handles around a selected item: its normal and pressed bitmaps, its tap area
 * and whether it is held. Also decodes stored drawing images to a given size.
 */
public final class ControlHandle {
    public Bitmap[] bitmaps;
    public RectF bounds;
    public boolean pressed;

    /**
     * Decodes the bytes, sampled down while the image is at least twice the target, then scaled
     * to exactly width x height. Null when the bytes are not an image or the size is not positive.
     */
    public static Bitmap decodeBitmap(byte[] data, int offset, int length, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds into outWidth and outHeight, so no pixel memory is
        // allocated yet.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);
        int sampleSize = 1;
        // Example: 1600x1200 into 300x200. Samples 2 and 4 pass, but 8 would give 200 < 300, so it
        // decodes at 400x300 and is then scaled.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length, options);
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can hand back the same object, which must not be recycled because it
        // is the one returned.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
