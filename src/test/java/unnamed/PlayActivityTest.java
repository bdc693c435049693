/*
 * Draws two blue strokes in the editor, saves them through AppUtils2's save task, and plays the
 * saved file in a PlayActivity built from the intent MainController.startPlayer sends. saveDrawing
 * resets static player and panel state first and keeps a copy of the editor's layer in drawing,
 * which is the picture the player must reproduce. The player works on its own threads, so checks
 * poll with until, which idles the main looper and sleeps 5 ms between tries for up to 5 seconds.
 * Every PlayActivity built is recorded in players and taken through pause, stop and destroy after
 * the test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jaldaro.drawinglib.MainController;
import com.jaldaro.drawinglib.PlayActivity;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.player.PlayData;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import kr.co.jaldaro.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** A drawing saved by the editor's save path, played through PlayActivity as MainController starts it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayActivityTest {
    private FragmentActivity launcher;
    /**
     * The saved file that most tests play; saveDrawing sets it before each test.
     */
    private File gbf;
    /**
     * The editor's picture as saved; saveStrokes replaces it each time it runs.
     */
    private Bitmap drawing;
    /**
     * Every player built by play(), kept so closePlayers can shut each one down.
     */
    private final List<ActivityController<PlayActivity>> players = new ArrayList<ActivityController<PlayActivity>>();

    @Before
    public void saveDrawing() throws Exception {
        // Each test starts as a new process would: the player and the panel's layout are not yet set.
        PlayerManager.instance = null;
        DrawingPanel.renderWidth = 0;
        DrawingPanel.spareIntF = 0;
        launcher = Robolectric.setupActivity(FragmentActivity.class);
        AppUtils2.initialize(launcher);
        // Passing no sticker keeps the default brush, so both strokes are plain blue lines.
        gbf = saveStrokes("strokes", null);
    }

    /** Two strokes drawn in the editor (the upper first), saved as a .gbf that plays its steps; with a sticker, of the sticker brush. */
    private File saveStrokes(String name, String sticker) throws Exception {
        DrawingController2 editor = DrawingController2.getInstance(launcher);
        editor.initialize();
        FrameLayout container = new FrameLayout(launcher);
        launcher.setContentView(container);
        editor.drawView.attachTo(container);
        showSurface(editor.drawView);
        if (sticker != null) {
            // As a sticker picked in the sticker brush's more dialog sets it (FontSelectionListener).
            DrawUtils.brushSettings.setPath(sticker, true);
            // Brush type 11 is what strokesOfTheStickerBrushPlayBackTheirStamps later finds as
            // step 0's brushType.
            DrawUtils.brushSettings.type = 11;
        }
        // The upper stroke (y 100) is drawn before the lower one (y 200); the order check in the
        // first test relies on this.
        stroke(container, 100);
        stroke(container, 200);
        // The layer is copied before the editor is released, so the expected picture outlives the
        // editor.
        drawing = editor.drawView.offscreenBitmap.copy(Bitmap.Config.ARGB_8888, false);
        PlayData data = editor.playData;
        data.playMode = 0;
        data.isPlaySettingsSet = true;
        // The name comes back in the player's header, as "<playing header> strokes" in the first
        // test.
        data.fileName = name;
        data.filePath = new File(Environment.getExternalStorageDirectory(), AppUtils2.contentDir + "/" + name + ".jpg").getPath();
        // A one-element array lets the callback lambda hand back the written file; until idles the
        // main looper, so a callback posted there can run.
        File[] saved = new File[1];
        AppUtils2.startSaveTask(launcher, file -> saved[0] = file, data);
        assertTrue(until(() -> saved[0] != null, 5000));
        editor.releaseResources();
        return saved[0];
    }

    /** The players close as Android closes them, giving the shared panel back. */
    @After
    public void closePlayers() {
        for (ActivityController<PlayActivity> controller : players) {
            // Android's order of pause, stop and destroy, applied to every player even when its
            // test failed midway.
            controller.pause().stop().destroy();
        }
    }

    private void stroke(View target, float y) {
        DrawUtils.brushSettings.color = Color.BLUE;
        long t = SystemClock.uptimeMillis();
        // Every event shares down time t; the stroke runs from x 20 through eight moves (40, 60, …
        // 180) and ends at x 180.
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 40; x <= 180; x += 20) {
            target.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 180, y, 0));
    }

    /** The host's part: the panel's texture becomes available, as when its view is first laid out. */
    private static void showSurface(DrawingPanel panel) {
        TextureViewPanel surface = (TextureViewPanel) panel.drawSurfaceView;
        // The 200 wide surface puts x 100, where drawn() looks, in the middle of strokes that run
        // from x 20 to x 180.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 200, 300);
    }

    /** Runs the main looper (and lets the player's threads run) until the condition holds. */
    private static boolean until(BooleanSupplier condition, long millis) throws Exception {
        // Returns false on timeout instead of throwing, so each caller turns a timeout into a
        // failed assert.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The main looper is idled before each check, so tasks posted there get to run between
            // polls.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(5);
        }
        return false;
    }

    /** PlayActivity on the files, started as MainController.startPlayer starts it. */
    private PlayActivity play(String path) {
        ArrayList<String> files = new ArrayList<String>();
        files.add(path);
        MainController.getInstance().startPlayer(launcher, files, false, false);
        // startPlayer only records the intent on the launcher's shadow, so the test builds
        // PlayActivity from that intent itself.
        Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, intent);
        // The controller is recorded before setup, so it is closed after the test even if setup
        // throws.
        players.add(controller);
        return controller.setup().get();
    }

    /** The player on the saved drawing, with its surface shown and its first pass running. */
    private DrawPlayer startPlaying(PlayActivity player) throws Exception {
        assertTrue(until(() -> PlayActivity.getPlayerView(player) != null, 5000));
        showSurface(PlayActivity.getPlayerView(player));
        // The player object only exists once the surface has been shown, which is why the wait
        // comes after showSurface.
        assertTrue(until(() -> PlayActivity.getPlayerManager(player).player != null, 5000));
        return PlayActivity.getPlayerManager(player).player;
    }

    private static boolean drawn(Bitmap layer, int y) {
        // Any alpha at x 100 counts, so a stroke still being drawn already counts as drawn.
        return Color.alpha(layer.getPixel(100, y)) != 0;
    }

    private static int differingPixels(Bitmap a, Bitmap b) {
        return differing(a, b, false);
    }

    /** Pixels painted in one and not in the other, whatever their shade. */
    private static int differingCoverage(Bitmap a, Bitmap b) {
        return differing(a, b, true);
    }

    /**
     * Only a's size bounds the loops, so b must be at least as large as a.
     */
    private static int differing(Bitmap a, Bitmap b, boolean coverageOnly) {
        int count = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int pa = a.getPixel(x, y);
                int pb = b.getPixel(x, y);
                // In coverage mode, a pixel counts only when exactly one side is transparent; an
                // opaque blue against a half-alpha blue counts in the exact mode but not in this
                // one.
                if (coverageOnly ? (Color.alpha(pa) == 0) != (Color.alpha(pb) == 0) : pa != pb) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void theSavedDrawingPlaysItsStepsInOrderToItsOwnPicture() throws Exception {
        PlayActivity player = play(gbf.getPath());
        assertTrue(until(() -> PlayActivity.getPlayerView(player) != null, 5000));
        // The player's thread bakes a stroke into its layer under the panel's draw lock: held while the
        // order check is set on the player's executor, the check looks between all the player's ticks,
        // whatever the test thread's timing.
        Field drawLock = DrawingPanel.class.getDeclaredField("drawLock");
        drawLock.setAccessible(true);
        AtomicBoolean upperFirst = new AtomicBoolean();
        DrawPlayer drawPlayer;
        synchronized (drawLock.get(PlayActivity.getPlayerView(player))) {
            drawPlayer = startPlaying(player);
            Bitmap layer = drawPlayer.playerView.offscreenBitmap;
            drawPlayer.executor.scheduleWithFixedDelay(() -> {
                // Records any tick that saw the upper line painted while the lower line was still
                // blank.
                if (drawn(layer, 100) && !drawn(layer, 200)) {
                    upperFirst.set(true);
                }
            }, 0, 1, TimeUnit.MILLISECONDS);
        }
        // One step per stroke drawn in the editor.
        assertEquals(2, drawPlayer.playData.getStepCount());
        // Waits for an exact match between the player's layer and the editor's saved picture.
        assertTrue(until(() -> differingPixels(drawing, drawPlayer.playerView.offscreenBitmap) == 0, 5000));
        // The upper stroke showed while the lower one was still to come.
        assertTrue(upperFirst.get());
        // While playing, the pause button is shown and the header names the file given in
        // saveStrokes.
        assertEquals(View.VISIBLE, player.findViewById(R.id.pauseButton).getVisibility());
        assertEquals(player.getString(R.string.playing_header_text) + " strokes",
                ((TextView) player.findViewById(R.id.play_mode_header_id)).getText().toString());
    }

    @Test
    public void strokesOfTheStickerBrushPlayBackTheirStamps() throws Exception {
        // saveStrokes also replaces drawing with this stamp picture, so the comparison below is
        // against the stamps and not against the plain strokes.
        File stamps = saveStrokes("stamps", "asset://cliparts/sticker_5.png");
        DrawPlayer drawPlayer = startPlaying(play(stamps.getPath()));
        assertEquals(11, drawPlayer.playData.getStep(0).brushType);
        assertTrue(until(() -> differingPixels(drawing, drawPlayer.playerView.offscreenBitmap) == 0, 5000));
    }

    @Test
    public void pauseAndStopHoldTheFrame() throws Exception {
        PlayActivity player = play(gbf.getPath());
        DrawPlayer drawPlayer = startPlaying(player);
        Bitmap layer = drawPlayer.playerView.offscreenBitmap;
        // Waits until the first stroke shows, so the pause lands somewhere during play.
        assertTrue(until(() -> drawn(layer, 100), 5000));
        player.findViewById(R.id.pauseButton).performClick();
        Bitmap paused = layer.copy(Bitmap.Config.ARGB_8888, false);
        int step = drawPlayer.stepIndex;
        // Half a second of waiting plus a looper idle gives a playing player time to move on; the
        // step index and every pixel must stay as they were.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(step, drawPlayer.stepIndex);
        assertEquals(0, differingPixels(paused, layer));
        // The paused layer must still differ from the full picture, which shows that the pause
        // came before the end.
        assertNotEquals(0, differingPixels(drawing, layer));
        assertEquals(View.VISIBLE, player.findViewById(R.id.playButton).getVisibility());

        // Play goes on from the paused player to the whole picture (the stroke it was drawing is
        // drawn over once more, so only the painted pixels are compared).
        player.findViewById(R.id.playButton).performClick();
        // Resuming does not reset the step index, so play goes on from where it stopped.
        assertTrue(step > 0 && drawPlayer.stepIndex >= step);
        // stepIndex reaching 2, the step count, marks both strokes as done.
        assertTrue(until(() -> drawPlayer.stepIndex == 2, 5000));
        assertEquals(0, differingCoverage(drawing, layer));

        player.findViewById(R.id.stopButton).performClick();
        Bitmap stopped = layer.copy(Bitmap.Config.ARGB_8888, false);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, differingPixels(stopped, layer));
        // Stopping clears the manager's player, but the layer keeps the last frame.
        assertEquals(null, PlayActivity.getPlayerManager(player).player);
        assertEquals(View.VISIBLE, player.findViewById(R.id.playButton).getVisibility());
    }

    @Test
    public void sendAndPlayFromTheOverflowMenuHandsThePlayingDrawingToTheCanvasHandler() throws Exception {
        ArrayList<String> sent = new ArrayList<String>();
        // The recording handler is put back to null in finally, so later tests never see it.
        MainController.getInstance().canvasHandler = new CanvasHandler(sent);
        shadowOf((LocationManager) launcher.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try {
            PlayActivity player = play(gbf.getPath());
            startPlaying(player);
            player.findViewById(R.id.menu_button).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The overflow menu is expected to hold exactly two items.
            assertEquals(2, menu.getMenu().size());
            // The listener is called directly with the sendAndPlay item, as a tap on that item
            // would call it.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.sendAndPlay));
            assertEquals(1, sent.size());
            // The handler receives exactly the file being played.
            assertEquals(gbf.getPath(), sent.get(0));
            // Back is expected to finish the player after the send.
            player.onBackPressed();
            assertTrue(player.isFinishing());
        } finally {
            MainController.getInstance().canvasHandler = null;
        }
    }

    /** The canvas side as the player sees it: it is handed the files to send. */
    private static final class CanvasHandler implements PlayerControl {
        /**
         * Filled by loadItems; the test reads it to see which files were sent.
         */
        private final ArrayList<String> sent;

        CanvasHandler(ArrayList<String> sent) {
            this.sent = sent;
        }

        @Override
        public void loadItems(ArrayList<String> files, Activity activity) {
            sent.addAll(files);
        }

        /**
         * Every other PlayerControl call is ignored, and getLaunchIntent gives null.
         */
        @Override public void attach(Activity activity) { }
        @Override public void detach(Activity activity) { }
        @Override public void play() { }
        @Override public void stop() { }
        @Override public void pause2() { }
        @Override public void next() { }
        @Override public void previous() { }
        @Override public Intent getLaunchIntent() { return null; }
        @Override public void refreshView() { }
        @Override public void handleResult(Activity activity, int requestCode, String url) { }
        @Override public void setValue(String key, int value) { }
    }

    @Test
    public void aMissingOrBrokenDrawingClosesThePlayerWithItsMessage() throws Exception {
        PlayActivity missing = play(new File(gbf.getParentFile(), "gone.gbf").getPath());
        // A path that does not exist closes the player during setup, so no polling is needed.
        assertTrue(missing.isFinishing());
        assertEquals(missing.getString(R.string.toast_failed_start_player_invalid_path), ShadowToast.getTextOfLatestToast());

        File broken = new File(gbf.getParentFile(), "broken.gbf");
        FileOutputStream out = new FileOutputStream(broken);
        // Bytes that do not form a zip, so the file exists but cannot be opened as a drawing.
        out.write("not a zip".getBytes("UTF-8"));
        out.close();
        PlayActivity player = play(broken.getPath());
        // The broken file is only found once loading begins, so the player finishes later and is
        // polled for.
        assertTrue(until(player::isFinishing, 5000));
        assertEquals(player.getString(R.string.toast_failed_start_player), ShadowToast.getTextOfLatestToast());
    }
}
