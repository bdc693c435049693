/*
 * Builds a two-frame animated PNG byte by byte, writes it to the cache, and checks that
 * AnimationPlayer shows each frame for its delay and then loops back to the first. Time moves only
 * by stepping the main looper in milliseconds.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import kr.co.jaldaro.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** An animated PNG plays its frames for the delays that its fcTL chunks give. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedStickerTest {

    @Test
    public void framesFollowTheirDelays() throws IOException {
        // red for 100 ms, then blue for 300 ms
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "anim.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apng(new int[]{Color.RED, Color.BLUE}, new int[]{1, 3}));
        }
        AnimationPlayer player = new AnimationPlayer(RuntimeEnvironment.getApplication(), "file://" + file);
        player.looping = true;
        player.setBounds(new Rect(0, 0, 4, 4));
        player.setFrame(0);
        assertEquals(Color.RED, shown(player));
        // At 99 ms the first frame's 100 ms are not yet over, and one more ms switches to blue.
        // Blue then holds for 300 ms, up to 400 ms in all, where looping brings back red.
        ShadowLooper.idleMainLooper(99, MILLISECONDS);
        assertEquals(Color.RED, shown(player));
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertEquals(Color.BLUE, shown(player));
        ShadowLooper.idleMainLooper(150, MILLISECONDS);
        assertEquals(Color.BLUE, shown(player));
        ShadowLooper.idleMainLooper(150, MILLISECONDS);
        assertEquals(Color.RED, shown(player));
    }

    private static int shown(AnimationPlayer player) {
        // Draws the current frame into a fresh 4x4 bitmap matching the bounds and samples an inner
        // pixel, which gives the frame's solid colour.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        player.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, 2);
    }

    /** A 4x4 RGBA APNG, one solid colour a frame; delays in tenths of a second. */
    private static byte[] apng(int[] colors, int[] tenths) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The eight-byte signature every PNG starts with, then IHDR: 4x4, bit depth 8, colour type
        // 6 (RGBA), no interlace.
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ints(4, 4), new byte[]{8, 6, 0, 0, 0});
        // acTL gives the frame count and 0 plays, which APNG reads as repeat forever.
        chunk(png, "acTL", ints(colors.length, 0));
        int sequence = 0;
        for (int i = 0; i < colors.length; i++) {
            // fcTL and fdAT share one sequence counter and IDAT has none, so two frames number as
            // fcTL 0, IDAT, fcTL 1, fdAT 2. The delay is the numerator in tenths over a
            // denominator of 10, so the values 1 and 3 give 100 ms and 300 ms.
            chunk(png, "fcTL", ints(sequence++, 4, 4, 0, 0), new byte[]{0, (byte) tenths[i], 0, 10, 0, 0});
            byte[] data = pixels(colors[i]);
            // The first frame is the default image in IDAT; each later frame goes into fdAT after
            // its own sequence number.
            if (i == 0) {
                chunk(png, "IDAT", data);
            } else {
                chunk(png, "fdAT", ints(sequence++), data);
            }
        }
        chunk(png, "IEND");
        return png.toByteArray();
    }

    private static byte[] pixels(int color) {
        // Four rows of 17 bytes each: one filter byte, then four pixels of four bytes.
        byte[] rows = new byte[4 * 17];
        // Each pixel's bytes 1 to 4 take R, G, B and A from the ARGB int by shifts of 16, 8, 0 and
        // 24; Color.RED, 0xFFFF0000, yields FF 00 00 FF.
        for (int i = 0; i < rows.length; i++) {
            int x = i % 17;
            // each row starts with filter type 0, then RGBA
            rows[i] = x == 0 ? 0 : (byte) (color >> new int[]{16, 8, 0, 24}[(x - 1) % 4]);
        }
        // Deflater's default zlib format is what PNG image data requires. After finish(), a single
        // deflate call compresses the 68 bytes into the 256-byte buffer, and the result is trimmed
        // to the written length.
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        byte[] out = new byte[256];
        int length = deflater.deflate(out);
        return Arrays.copyOf(out, length);
    }

    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int value : values) {
            out.writeInt(value);
        }
        return bytes.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(type.getBytes("US-ASCII"));
        for (byte[] part : parts) {
            body.write(part);
        }
        byte[] typeAndData = body.toByteArray();
        CRC32 crc = new CRC32();
        crc.update(typeAndData);
        // The length field counts the data only, hence the 4 type bytes are subtracted; the CRC
        // covers both type and data.
        png.write(ints(typeAndData.length - 4));
        png.write(typeAndData);
        png.write(ints((int) crc.getValue()));
    }
}
