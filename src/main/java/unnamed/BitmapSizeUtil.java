/*
 * A mutable float 2-D vector with copy, difference, length and normalisation. It also holds a
 * static power-of-two sample size for BitmapFactory, worked out from bounds already read into the
 * options.
 */
package unnamed;

import android.graphics.BitmapFactory;

/**
 * A 2-D vector used by the two-finger gestures, and the sample size that fits an image's bounds
 * to a wanted size.
 */
public final class BitmapSizeUtil {
    public float x;
    public float y;

    public BitmapSizeUtil(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public BitmapSizeUtil(BitmapSizeUtil other) {
        this(other.x, other.y);
    }

    public static BitmapSizeUtil subtract(BitmapSizeUtil a, BitmapSizeUtil b) {
        return new BitmapSizeUtil(a.x - b.x, a.y - b.y);
    }

    /** The unit vector in the same direction (the zero vector stays zero). */
    public static BitmapSizeUtil ofPoint(BitmapSizeUtil v) {
        float length = v.length();
        // Dividing by a zero length would give NaN components, so the zero vector is returned as
        // zero.
        return length == 0f ? new BitmapSizeUtil(0f, 0f) : new BitmapSizeUtil(v.x / length, v.y / length);
    }

    /**
     * The largest power of two that keeps both sides at least the wanted size, raised further
     * while the sampled image still has more pixels than maxPixels.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int size, int maxPixels) {
        int width = options.outWidth;
        int height = options.outHeight;
        int sample = 1;
        // Doubles while both halved sides still reach size. For example, 4000x3000 with size 500
        // goes to 2, then 4, and stops before 8 because 3000/8 = 375 < 500.
        while (width / (sample * 2) >= size && height / (sample * 2) >= size) {
            sample *= 2;
        }
        // The long product keeps large images from overflowing int. Continuing the example,
        // 1000x750 = 750000 pixels is above a maxPixels of 500000, so the sample rises to 8,
        // giving 500x375.
        while ((long) (width / sample) * (height / sample) > maxPixels) {
            sample *= 2;
        }
        return sample;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public void set(BitmapSizeUtil other) {
        x = other.x;
        y = other.y;
    }
}
