/*
 * Static helpers for a drawing editor: a cycling color palette, eight touch handles placed around
 * a selected item's border, building material items from recorded steps, and small bitmap, text
 * and angle utilities. The handle array is shared static state, so loadHandleBitmaps must run
 * before drawHandles, updateHandleBounds or setHandlePressed. findHandleIndex only reports hits
 * after updateHandleBounds has given the handles their bounds. Drawing and hit testing use the
 * same eight anchor points on the border, and the hit areas are also rotated by the item's angle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.draw.ColorConfig;
import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.MaterialData;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public final class DrawUtils {
    /**
     * Colors handed out in order by nextColor, wrapping back to the first after the seventh.
     */
    public static final int[] colorPalette = new int[]{
            0xfffe0000, 0xffff7f00, 0xffffff01, 0xff00ff01, 0xff01a0c7, 0xff0000fe, 0xff8110d2
    };
    /**
     * Position of the next palette entry; between calls it can equal the palette length, because
     * nextColor resets it only on the following call.
     */
    private static int colorIndex = 0;
    /**
     * Null until loadHandleBitmaps fills it with eight handles; of the methods here, only
     * findHandleIndex checks it for null before indexing.
     */
    private static ControlHandle[] controlHandles;
    public static float aspectRatio = 1.6f;
    /**
     * Placeholder until loadHandleBitmaps replaces it with the pixel height of the last handle's
     * normal bitmap.
     */
    public static int handleHeight = 10;
    public static ItemSettings shapeSettings;
    public static float pivotAngle;
    public static PlaySettings backgroundSettings;
    public static TextStyle textSettings;
    public static TextStyle textBrushSettings;
    public static ColorConfig colorConfig;
    public static StampSettings stickerSettings;
    public static SvgItem brushSettings;
    public static float centerOffset;
    public static int frameIndex;

    static {
        new Random();
    }

    public static float radToDeg(float rad) {
        // Converts radians to degrees, for example π/2 becomes 90.
        return (float) (rad * 180.0 / Math.PI);
    }

    public static int nextColor() {
        // The wrap happens before the read, so the call after the seventh returns colorPalette[0]
        // and leaves colorIndex at 1.
        if (colorIndex >= colorPalette.length) {
            colorIndex = 0;
        }
        return colorPalette[colorIndex++];
    }

    public static int findHandleIndex(float x, float y) {
        if (controlHandles == null) {
            return -1;
        }
        // Handles are tested in index order, so where bounds overlap the lower index wins; handles
        // whose bounds were never computed are skipped.
        for (int i = 0; i < controlHandles.length; i++) {
            ControlHandle handle = controlHandles[i];
            if (handle.bounds != null && handle.bounds.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    public static Bitmap replacePixelColor(Bitmap source, int from, int to) {
        if (source == null) {
            return null;
        }
        // Every pixel is copied into a row-major array with stride equal to the width, so pixel
        // (x, y) sits at y * width + x.
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] == 0xffffffff ? to : pixels[i];
        }
        // The result is a new bitmap with the source's config; the source bitmap is not written
        // to.
        Bitmap result = Bitmap.createBitmap(width, height, source.getConfig());
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public static MaterialItem createDrawMaterial(Context context, boolean locked, DrawStep step) {
        // Step positions are scaled by the current canvas size, e.g. posX 0.5 on a 1080-pixel-wide
        // canvas gives x = 540.
        float px = step.posX * DrawingPanel.getCanvasWidth();
        float py = step.posY * DrawingPanel.getCanvasHeight();
        MaterialData data = step.materialConfig;
        MaterialItem item = null;
        if (data.type == 0) {
            item = new AnimatedMaterial(context);
        } else if (data.type == 1) {
            item = new TextMaterial2(context);
        } else if (data.type == 2) {
            item = new TextMaterial(context);
        }
        item.setEnabled(true);
        item.setId(step.materialId);
        item.deactivate();
        item.setLocked(locked);
        item.setMaterialData(data);
        // The highlighted flag mirrors whether the recorded step was placed.
        item.highlighted = step.isPlaced;
        item.setPosition(px, py);
        return item;
    }

    public static void setHandlePressed(int index, boolean pressed) {
        // Indices past the last handle are ignored; the handles must already be loaded.
        if (index < controlHandles.length) {
            controlHandles[index].pressed = pressed;
        }
    }

    public static void loadHandleBitmaps(Context context) {
        // Each handle gets two bitmaps: drawHandles uses index 0 normally and index 1 while the
        // handle is pressed.
        controlHandles = new ControlHandle[8];

        controlHandles[0] = new ControlHandle();
        controlHandles[0].bitmaps = new Bitmap[2];
        controlHandles[0].bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.delete_icon);
        controlHandles[0].bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.delete_icon_pressed);

        controlHandles[1] = new ControlHandle();
        controlHandles[1].bitmaps = new Bitmap[2];
        controlHandles[1].bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.edit_icon);
        controlHandles[1].bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.edit_icon_pressed);

        controlHandles[2] = new ControlHandle();
        controlHandles[2].bitmaps = new Bitmap[2];
        controlHandles[2].bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.rotate_icon);
        controlHandles[2].bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.rotate_icon_pressed);

        controlHandles[3] = new ControlHandle();
        controlHandles[3].bitmaps = new Bitmap[2];
        controlHandles[3].bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.free_scale_icon);
        controlHandles[3].bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.free_scale_icon_pressed);

        controlHandles[4] = new ControlHandle();
        controlHandles[4].bitmaps = new Bitmap[2];
        controlHandles[4].bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.scale_icon);
        controlHandles[4].bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.scale_icon_pressed);

        controlHandles[5] = new ControlHandle();
        controlHandles[5].bitmaps = new Bitmap[2];
        controlHandles[5].bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.duplicate_icon);
        controlHandles[5].bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.duplicate_icon_pressed);

        controlHandles[6] = new ControlHandle();
        controlHandles[6].bitmaps = new Bitmap[2];
        controlHandles[6].bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.layer_up_icon);
        controlHandles[6].bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.layer_up_icon_pressed);
        
        controlHandles[7] = new ControlHandle();
        controlHandles[7].bitmaps = new Bitmap[2];
        controlHandles[7].bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.place_icon);
        controlHandles[7].bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.place_icon_pressed);

        // handleHeight follows the loaded artwork, but only handle 7's normal bitmap is measured.
        handleHeight = controlHandles[7].bitmaps[0].getHeight();
    }

    public static void drawHandles(Canvas canvas, Paint paint, RectF border) {
        // Anchors run clockwise from the top-left corner: handle 0 top-left, 1 top centre, 2
        // top-right, 3 right centre, 4 bottom-right, 5 bottom centre, 6 bottom-left, 7 left
        // centre.
        ControlHandle handle = controlHandles[0];
        Bitmap bmp = handle.bitmaps[handle.pressed ? 1 : 0];
        // Each bitmap is centred on its anchor point; the halves use integer division, so an odd
        // width of 45 shifts the bitmap by 22 pixels.
        canvas.drawBitmap(bmp, border.left - (bmp.getWidth() / 2), border.top - (bmp.getHeight() / 2), paint);

        handle = controlHandles[1];
        bmp = handle.bitmaps[handle.pressed ? 1 : 0];
        canvas.drawBitmap(bmp, border.left + (border.width() / 2f) - (bmp.getWidth() / 2), border.top - (bmp.getHeight() / 2), paint);

        handle = controlHandles[2];
        bmp = handle.bitmaps[handle.pressed ? 1 : 0];
        canvas.drawBitmap(bmp, border.left + border.width() - (bmp.getWidth() / 2), border.top - (bmp.getHeight() / 2), paint);

        handle = controlHandles[3];
        bmp = handle.bitmaps[handle.pressed ? 1 : 0];
        canvas.drawBitmap(bmp, border.left + border.width() - (bmp.getWidth() / 2), border.top + (border.height() / 2f) - (bmp.getHeight() / 2), paint);

        handle = controlHandles[4];
        bmp = handle.bitmaps[handle.pressed ? 1 : 0];
        canvas.drawBitmap(bmp, border.left + border.width() - (bmp.getWidth() / 2), border.top + border.height() - (bmp.getHeight() / 2), paint);

        handle = controlHandles[5];
        bmp = handle.bitmaps[handle.pressed ? 1 : 0];
        canvas.drawBitmap(bmp, border.left + (border.width() / 2f) - (bmp.getWidth() / 2), border.top + border.height() - (bmp.getHeight() / 2), paint);

        handle = controlHandles[6];
        bmp = handle.bitmaps[handle.pressed ? 1 : 0];
        canvas.drawBitmap(bmp, border.left - (bmp.getWidth() / 2), border.top + border.height() - (bmp.getHeight() / 2), paint);

        handle = controlHandles[7];
        bmp = handle.bitmaps[handle.pressed ? 1 : 0];
        canvas.drawBitmap(bmp, border.left - (bmp.getWidth() / 2), border.top + (border.height() / 2f) - (bmp.getHeight() / 2), paint);
    }

    public static void updateHandleBounds(RectF border, float angle) {
        // Bounds use the same anchor points and integer halving as drawHandles, with sizes taken
        // from each handle's normal bitmap; moving a position in one method but not the other
        // makes taps miss the drawn icon.
        float left = border.left - (controlHandles[0].bitmaps[0].getWidth() / 2);
        float top = border.top - (controlHandles[0].bitmaps[0].getHeight() / 2);
        controlHandles[0].bounds = new RectF(left, top, left + controlHandles[0].bitmaps[0].getWidth(), top + controlHandles[0].bitmaps[0].getHeight());

        left = border.left + (border.width() / 2f) - (controlHandles[1].bitmaps[0].getWidth() / 2);
        top = border.top - (controlHandles[1].bitmaps[0].getHeight() / 2);
        controlHandles[1].bounds = new RectF(left, top, left + controlHandles[1].bitmaps[0].getWidth(), top + controlHandles[1].bitmaps[0].getHeight());

        left = border.left + border.width() - (controlHandles[2].bitmaps[0].getWidth() / 2);
        top = border.top - (controlHandles[2].bitmaps[0].getHeight() / 2);
        controlHandles[2].bounds = new RectF(left, top, left + controlHandles[2].bitmaps[0].getWidth(), top + controlHandles[2].bitmaps[0].getHeight());

        left = border.left + border.width() - (controlHandles[3].bitmaps[0].getWidth() / 2);
        top = border.top + (border.height() / 2f) - (controlHandles[3].bitmaps[0].getHeight() / 2);
        controlHandles[3].bounds = new RectF(left, top, left + controlHandles[3].bitmaps[0].getWidth(), top + controlHandles[3].bitmaps[0].getHeight());

        left = border.left + border.width() - (controlHandles[4].bitmaps[0].getWidth() / 2);
        top = border.top + border.height() - (controlHandles[4].bitmaps[0].getHeight() / 2);
        controlHandles[4].bounds = new RectF(left, top, left + controlHandles[4].bitmaps[0].getWidth(), top + controlHandles[4].bitmaps[0].getHeight());

        left = border.left + (border.width() / 2f) - (controlHandles[5].bitmaps[0].getWidth() / 2);
        top = border.top + border.height() - (controlHandles[5].bitmaps[0].getHeight() / 2);
        controlHandles[5].bounds = new RectF(left, top, left + controlHandles[5].bitmaps[0].getWidth(), top + controlHandles[5].bitmaps[0].getHeight());

        left = border.left - (controlHandles[6].bitmaps[0].getWidth() / 2);
        top = border.top + border.height() - (controlHandles[6].bitmaps[0].getHeight() / 2);
        controlHandles[6].bounds = new RectF(left, top, left + controlHandles[6].bitmaps[0].getWidth(), top + controlHandles[6].bitmaps[0].getHeight());

        left = border.left - (controlHandles[7].bitmaps[0].getWidth() / 2);
        top = border.top + (border.height() / 2f) - (controlHandles[7].bitmaps[0].getHeight() / 2);
        controlHandles[7].bounds = new RectF(left, top, left + controlHandles[7].bitmaps[0].getWidth(), top + controlHandles[7].bitmaps[0].getHeight());

        // Rotate handle bounds if the item is rotated
        if (angle != 0.f) {
            // The angle arrives in radians and is converted because Matrix rotates in degrees
            // around the border's centre; mapRect replaces each rect with the axis-aligned box
            // around its rotated corners, so hit areas grow, e.g. a 40 by 40 box at 45 degrees
            // becomes about 56.6 by 56.6.
            Matrix matrix = new Matrix();
            matrix.setRotate(radToDeg(angle), border.centerX(), border.centerY());
            for (int i = 0; i < controlHandles.length; i++) {
                matrix.mapRect(controlHandles[i].bounds);
            }
        }
    }

    /*
     Draws each non-blank line below the previous one, using the matching shader when given.
     */
    public static void drawMultilineText(String[] arrayTexts, Shader[] shaders, float x, float y, float origin, Paint paint, Canvas offscreen) {
        // Below Lollipop the paint's stroke width is subtracted from each baseline and from the
        // line advance; on later versions the offset stays zero.
        float strokeWidthOffset = 0f;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            strokeWidthOffset = paint.getStrokeWidth();
        }
        // Ascent is negative, so this difference is the full font line height; e.g. ascent -32 and
        // descent 8 give 40.
        float lineheight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
        // The gap between lines is 30 percent of the line height, e.g. 12 for a height of 40, and
        // zero for single-line text.
        float space = arrayTexts.length > 1 ? lineheight * 0.3f : 0f;

        float y1 = 0f;
        for (int i = 0; i < arrayTexts.length; i++) {

            // Null or blank lines are neither drawn nor advance y1, so they leave no empty gap.
            if (arrayTexts[i] == null || arrayTexts[i].trim().isEmpty()) {
                continue;
            }
            // restore undoes the translation on every iteration, so shifts never accumulate; each
            // line's baseline ends up at y1 plus that line's own glyph height.
            offscreen.save();

            if (shaders != null) {
                // Shaders are matched by the same index as the texts, so a non-null array must be
                // at least as long as arrayTexts; the paint keeps the last shader set after the
                // method returns.
                paint.setShader(shaders[i]);
            }


            Rect bounds = new Rect();
            paint.getTextBounds(arrayTexts[i], 0, arrayTexts[i].length(), bounds);
            // Holds the measured glyph height of this line, not its width.
            float width = bounds.height();

            offscreen.translate(0f, width);

            offscreen.drawText(arrayTexts[i], x, y1 - strokeWidthOffset, paint);

            y1 += (width + space - strokeWidthOffset);
            offscreen.restore();

        }
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, int quality, Bitmap.CompressFormat imageFormat) {
        // A null bitmap gives null rather than an empty array.
        if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The quality value goes straight to Bitmap.compress with the chosen format, and the
            // encoded bytes are collected in memory only.
            bitmap.compress(imageFormat, quality, stream);
            return stream.toByteArray();
        }
    }

    public static float incrementAngle(float angle) {
        // Steps by π/18, which is 10 degrees. The check happens before adding, so the result can
        // pass 2π once: 6.2 becomes about 6.37, and the next call returns 0.
        return angle < (float) (Math.PI * 2) ? angle + (float) (Math.PI / 18) : 0f;
    }

    public static float decrementAngle(float angle) {
        // Mirrors incrementAngle: 0.1 becomes about -0.075, and the next call jumps to 2π.
        return angle > 0 ? angle - (float) (Math.PI / 18) : (float) (Math.PI * 2);
    }
}
