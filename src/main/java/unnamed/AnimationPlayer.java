/*
 * Frames are decoded once, on the first setFrame, into full-size bitmaps with one delay each.
 * schedule posts run on the main looper for the moment the current frame ends; run then advances
 * with refresh, asks the invalidate listener to redraw and posts again. draw takes no lock and
 * reads the volatile frames and index once each. start, pause, setFrame, release and refresh share
 * the object lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngHelperInternal;
import ar.com.hjg.pngj.chunks.ChunkRaw;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animated PNG (APNG) into its bounds. PngSequenceReader reads the chunks; each frame's
 * fdAT data, as the IDAT of a PNG of the frame's own size, is decoded by BitmapFactory, and the
 * frames are laid on the full image as their blend and dispose operations say. A PNG without
 * animation chunks plays as one frame. The player starts running; a frame is due after its
 * delay, scaled by speed.
 */
public final class AnimationPlayer implements Runnable {

    /** Playback speed in percent: 200 plays twice as fast as the file says. */
    public int speed = 100;
    /**
     * False by default, so playback stops on the last frame and calls the end listener.
     */
    public boolean looping;
    /**
     * True from construction, but nothing is posted until setFrame or start.
     */
    public boolean running = true;

    private final Context context;
    private final String url;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * An empty rect until setBounds, which keeps the caller's own Rect, so later changes to it
     * move the drawing.
     */
    private Rect bounds = new Rect();
    private AnimationEndListener endListener;
    private InvalidateListener invalidateListener;
    /**
     * Volatile because draw reads it without the lock while release or decode replace it.
     */
    private volatile Bitmap[] frames;
    private int[] delays; // in ms
    private volatile int current;
    /**
     * Advanced by whole frame delays in refresh, so schedule can post the end of the current frame
     * at an exact uptime.
     */
    private long frameStart; // uptime at which the current frame began

    /**
     * @param url "raw://" and a raw resource id, or a file path with or without "file://"
     */
    public AnimationPlayer(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public PointF getSize() {
        return new PointF(bounds.width(), bounds.height());
    }

    public void setEndListener(AnimationEndListener listener) {
        endListener = listener;
    }

    public void setInvalidateListener(InvalidateListener listener) {
        invalidateListener = listener;
    }

    public boolean isPlaying() {
        return running;
    }

    /**
     * Shows the frame, decoding the file the first time, and plays on from it while running.
     */
    public synchronized void setFrame(int index) {
        // Decoded only once. A failure leaves an empty array, so the file is not tried again and
        // refresh and schedule do nothing.
        if (frames == null) {
            try {
                decode();
            } catch (Exception e) {
                AppLog.debug("AnimationPlayer", "cannot decode " + url + ": " + e);
                frames = new Bitmap[0];
            }
        }
        current = index;
        // Restarts the timer so the chosen frame gets its full delay.
        frameStart = SystemClock.uptimeMillis();
        invalidate();
        if (running) {
            schedule();
        }
    }

    public synchronized void start() {
        running = true;
        // Resetting the start time after a pause gives the current frame a full delay instead of
        // skipping frames that fell due meanwhile.
        frameStart = SystemClock.uptimeMillis();
        schedule();
    }

    public void resume() {
        start();
    }

    public synchronized void pause() {
        running = false;
        handler.removeCallbacks(this);
    }

    /** Stops and goes back to the first frame. */
    public void stop() {
        pause();
        // Only the index goes back; the decoded frames are kept.
        current = 0;
        invalidate();
    }

    public void restart() {
        // running is set first so setFrame schedules the next frame.
        running = true;
        setFrame(0);
    }

    /** Stops and frees the frames; a later setFrame or restart decodes the file again. */
    public synchronized void release() {
        pause();
        if (frames != null) {
            for (Bitmap frame : frames) {
                // draw checks isRecycled, so a frame freed here is skipped instead of drawn.
                frame.recycle();
            }
            frames = null;
        }
    }

    /**
     * Moves on to the frame that is due now. A player that does not loop stops on its last frame
     * and tells the end listener.
     */
    public synchronized void refresh() {
        if (!running || frames == null || frames.length == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Catches up over every frame that fell due. With 3 frames of 100 ms, frameStart 0 and now
        // 250, the loop ends with frameStart 200 and current 2.
        while (now >= frameStart + delay(current)) {
            // Adding the delay instead of taking now keeps late refreshes from drifting the
            // timing.
            frameStart += delay(current);
            if (current + 1 < frames.length) {
                current++;
            } else if (looping) {
                current = 0;
            } else {
                pause();
                if (endListener != null) {
                    endListener.onAnimationEnd(this);
                }
                return;
            }
        }
    }

    public void draw(Canvas canvas) {
        Bitmap[] shown = frames;
        int index = current;
        // Local copies keep the bounds check and the drawing on the same array and index.
        if (shown != null && index < shown.length && !shown[index].isRecycled()) {
            canvas.drawBitmap(shown[index], null, bounds, paint);
        }
    }

    @Override
    public void run() {
        refresh();
        invalidate();
        // Checked under the lock because refresh may have paused, or pause may have run since; a
        // stopped player must not post again.
        synchronized (this) {
            if (running) {
                schedule();
            }
        }
    }

    private void schedule() {
        // Removing first keeps at most one pending run.
        handler.removeCallbacks(this);
        if (frames != null && frames.length > 0) {
            // postAtTime uses the uptime clock, the same base as frameStart.
            handler.postAtTime(this, frameStart + delay(current));
        }
    }

    private int delay(int index) {
        // Speed is a percentage: a 100 ms delay at speed 200 gives 50 ms, and 0 or less leaves it
        // unscaled.
        int ms = speed > 0 ? delays[index] * 100 / speed : delays[index];
        // Never below 10 ms, so a zero delay does not spin.
        return Math.max(ms, 10);
    }

    private void invalidate() {
        if (invalidateListener != null) {
            invalidateListener.postInvalidate();
        }
    }

    private void decode() throws Exception {
        byte[] file = readFile();
        PngSequenceReader reader = new PngSequenceReader(true);
        try {
            // The whole file is fed at once; the reader is closed even when feeding fails.
            reader.feedAll(file, 0, file.length);
        } finally {
            reader.close();
        }
        ImageInfo info = reader.getImageInfo();
        ChunkRaw header = null;
        List<ChunkRaw> palette = new ArrayList<ChunkRaw>();
        List<int[]> controls = new ArrayList<int[]>();
        List<ByteArrayOutputStream> data = new ArrayList<ByteArrayOutputStream>();
        // Chunk order matters: each fdAT goes to the buffer of the latest fcTL, and fdAT before
        // any fcTL is dropped.
        for (Chunk chunk : reader.getChunkList()) {
            byte[] bytes = chunk.getRaw().data;
            if (chunk.id.equals("IHDR")) {
                header = chunk.getRaw();
            } else if (chunk.id.equals("PLTE") || chunk.id.equals("tRNS")) {
                palette.add(chunk.getRaw());
            } else if (chunk.id.equals("fcTL")) {
                // sequence, width, height, x, y, delay numerator and denominator, dispose, blend
                int den = PngHelperInternal.readInt2fromBytes(bytes, 22);
                // Stored as width, height, x, y, delay in ms, dispose and blend, indices 0 to 6.
                controls.add(new int[] {PngHelperInternal.readInt4fromBytes(bytes, 4),
                        PngHelperInternal.readInt4fromBytes(bytes, 8),
                        PngHelperInternal.readInt4fromBytes(bytes, 12),
                        PngHelperInternal.readInt4fromBytes(bytes, 16),
                        PngHelperInternal.readInt2fromBytes(bytes, 20) * 1000 / (den == 0 ? 100 : den),
                        bytes[24], bytes[25]});
                data.add(new ByteArrayOutputStream());
            } else if (chunk.id.equals("fdAT") && !data.isEmpty()) {
                // after the sequence number, the same as IDAT data
                data.get(data.size() - 1).write(bytes, 4, bytes.length - 4);
            }
        }
        if (controls.isEmpty()) {
            // A plain PNG becomes a single frame shown for 100 ms.
            frames = new Bitmap[] {BitmapFactory.decodeByteArray(file, 0, file.length)};
            delays = new int[] {100};
            return;
        }
        Bitmap[] made = new Bitmap[controls.size()];
        delays = new int[controls.size()];
        // The working image has the full size from IHDR; each frame is laid onto it.
        Bitmap image = Bitmap.createBitmap(info.cols, info.rows, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint clear = new Paint();
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (int i = 0; i < made.length; i++) {
            int[] c = controls.get(i);
            // The part of the full image that this frame covers.
            Rect area = new Rect(c[2], c[3], c[2] + c[0], c[3] + c[1]);
            // A frame without fdAT data is the image of the IDAT chunks.
            byte[] png = data.get(i).size() == 0 ? file : framePng(header, palette, c[0], c[1], data.get(i).toByteArray());
            Bitmap part = BitmapFactory.decodeByteArray(png, 0, png.length);
            // Dispose op 2 returns to the image before this frame, so a copy is taken before
            // drawing.
            Bitmap previous = c[5] == 2 ? image.copy(Bitmap.Config.ARGB_8888, true) : null;
            // Blend op 0 replaces the area: clearing first keeps transparent pixels of the frame
            // from mixing with what was there.
            if (c[6] == 0) {
                canvas.drawRect(area, clear);
            }
            if (part != null) {
                canvas.drawBitmap(part, c[2], c[3], null);
                part.recycle();
            }
            // An immutable snapshot, since the working image keeps changing for the next frames.
            made[i] = image.copy(Bitmap.Config.ARGB_8888, false);
            delays[i] = c[4];
            // Dispose op 1 clears the area to transparent before the next frame.
            if (c[5] == 1) {
                canvas.drawRect(area, clear);
            } else if (previous != null) {
                image.recycle();
                image = previous;
                canvas = new Canvas(image);
            }
        }
        // The working image is freed; only the snapshots remain.
        image.recycle();
        // Assigned last, so draw never sees a half-built array.
        frames = made;
    }

    private static byte[] framePng(ChunkRaw header, List<ChunkRaw> palette, int width, int height, byte[] idat) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 8-byte PNG signature opens the made-up file.
        out.write(PngHelperInternal.getPngIdSignature(), 0, 8);
        // A copy of IHDR with width and height set to the frame's, keeping depth, colour type and
        // the rest.
        ChunkRaw frameHeader = new ChunkRaw(header.len, header.id, true);
        System.arraycopy(header.data, 0, frameHeader.data, 0, header.len);
        PngHelperInternal.writeInt4tobytes(width, frameHeader.data, 0);
        PngHelperInternal.writeInt4tobytes(height, frameHeader.data, 4);
        frameHeader.writeChunk(out);
        // PLTE and tRNS are copied in, so paletted and transparent frames decode with the same
        // colours.
        for (ChunkRaw chunk : palette) {
            chunk.writeChunk(out);
        }
        // All fdAT data of the frame goes into one IDAT chunk.
        ChunkRaw data = new ChunkRaw(idat.length, "IDAT", false);
        data.data = idat;
        data.writeChunk(out);
        // An empty IEND closes the file so BitmapFactory accepts it.
        new ChunkRaw(0, "IEND", false).writeChunk(out);
        return out.toByteArray();
    }

    private byte[] readFile() throws Exception {
        String path = url.replace("file://", "").replace("raw://", "");
        InputStream in;
        try {
            in = context.getResources().openRawResource(Integer.parseInt(path));
        } catch (NumberFormatException e) {
            in = new FileInputStream(path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until end of stream, so the whole file ends up in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

}
