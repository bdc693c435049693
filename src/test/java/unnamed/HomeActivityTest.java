/*
 * Drives the home screen and its drawing editor end to end in Robolectric. Setup starts home the
 * way the launcher does. Each test opens a new drawing through newDrawing, acts on it with clicks
 * and synthetic touch events, and checks the drawing's play data, its rendered layer bitmap or the
 * files saved to external storage. Background work is awaited through until(), which steps the
 * host and advances the main looper's clock together for at most 200 rounds. Grids and pagers are
 * measured and laid out before they are touched, because they create no children before layout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TabHost;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.MainController;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.player.PlayData;
import com.jaldaro.drawinglib.view.BGView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.co.jaldaro.AppHost;
import kr.co.jaldaro.AppTestRunner;
import kr.co.jaldaro.MediaStoreStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;

/** The home screen: a new drawing in the editor, saved, listed in my drawings, opened, its play settings, deleted. */
@RunWith(AppTestRunner.class)
public class HomeActivityTest {
    private AppHost host;
    /**
     * Kept as the host's handle on home, which leaveAndComeBack and returnFromOtherApp need.
     */
    private AppHost.Screen homeScreen;
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        // Registers the MediaStoreStandIn class under the MediaStore authority, so the tests'
        // scan_file calls and the video picker's content URIs resolve to it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        host = new AppHost(new File("target/test-screens"));
        // As the launcher does when the update check lets the app go on.
        AppUtils2.editFlag = AppConfig.canvasSettings;
        // Together with the line above, copies the configuration flags into the app's static flags
        // before anything reads them.
        AppUtils2.onlineEdition = AppConfig.overlayEditor;
        AppUtils2.defaultEnabled = AppConfig.googlePushNotification;
        // A bare FragmentActivity acts as the launcher: startDrawing starts home for a result from
        // it, and the host then opens that intent as a real screen.
        FragmentActivity launcher = Robolectric.setupActivity(FragmentActivity.class);
        MainController.getInstance().startDrawing(launcher);
        homeScreen = host.open(shadowOf(launcher).getNextStartedActivityForResult().intent);
        home = (HomeActivity) homeScreen.activity;
        // Home counts as ready once its drawing adapter exists.
        assertTrue(until(() -> HomeActivity.getDrawingAdapter(home) != null));
    }

    /** The home screen closes, and the editor lets go of the shared drawing panel. */
    @After
    public void closeHome() throws Exception {
        // Finishing home and stepping the host once lets the editor release the drawing panel
        // shared across tests.
        home.finish();
        host.step();
    }

    /** Lets the host take its steps while time passes, on the main thread's clock too, until the condition holds. */
    private boolean until(BooleanSupplier condition) throws Exception {
        // Each round steps the host, advances the main looper by 50 ms and sleeps 20 ms of real
        // time so background threads can progress. With 200 rounds the wait gives up after about
        // 10 s of looper time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            host.step();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Checks once more, so a condition met during the last round still counts.
        return condition.getAsBoolean();
    }

    private void idle() {
        // Advances only the main looper by 300 ms, without stepping the host, for work posted to
        // the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A new drawing in the aspect at the dialog's position, opened in the editor with its surface shown and ready. */
    private DrawingController newDrawing(int aspect) throws Exception {
        home.findViewById(R.id.newButton).performClick();
        AlertDialog dialog = (AlertDialog) host.shownDialog();
        ((ViewGroup) dialog.findViewById(R.id.aspectSelContainer)).getChildAt(aspect).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> HomeActivity.getEditorPresenter(home) instanceof DrawingController));
        DrawingController editor = (DrawingController) HomeActivity.getEditorPresenter(home);
        idle();
        TextureViewPanel surface = (TextureViewPanel) editor.drawController.drawView.drawSurfaceView;
        // The surface is reported available by hand at 300x480, because no real surface texture is
        // created in this runtime.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 300, 480);
        // The editor is ready once its drawing is loaded in the background and its layer list is set up.
        assertTrue(until(() -> editor.pendingTask != null));
        return editor;
    }

    private void stroke(DrawingController editor, float y) {
        View panel = editor.drawView;
        long t = SystemClock.uptimeMillis();
        // All events share the down time t. The stroke goes down at x=20, makes nine moves every
        // 20 px from 40 to 200, and comes up at 200, all at height y.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 40; x <= 200; x += 20) {
            panel.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, y, 0));
    }

    /** The editor's save dialog with the name typed in. */
    private AlertDialog saveDialog(DrawingController editor, String name) {
        // Fires the save-as item directly through a RoboMenuItem, with no options menu shown.
        editor.onMenuItemSelected(new RoboMenuItem(R.id.action_save_as_menu));
        AlertDialog dialog = (AlertDialog) host.shownDialog();
        ((EditText) dialog.findViewById(R.id.drawingName)).setText(name);
        return dialog;
    }

    private GridView drawings() {
        GridView grid = HomeActivity.getDrawingGrid(home);
        // Lays the grid out at exactly 480x800; before a layout pass getChildAt has no item views
        // to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    private JSONObject mainJson(File gbf) throws Exception {
        // The .gbf file is read as a zip, and its main.json entry is parsed down to the playData
        // object.
        return new JSONObject(new String(AppUtils2.readZipEntryBytes(gbf.getPath(), "main.json"), "UTF-8")).getJSONObject("playData");
    }

    /** The steps in main.json: its "steps" wrap them in "drawStep" arrays. */
    private int steps(File gbf) throws Exception {
        // Counts only the drawStep array of the first entry in "steps".
        return mainJson(gbf).getJSONArray("steps").getJSONObject(0).getJSONArray("drawStep").length();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawingSavedInTheEditorIsListedOpensWithItsStepsKeepsItsPlaySettingsAndIsDeleted() throws Exception {
        DrawingController editor = newDrawing(1);
        stroke(editor, 100);
        stroke(editor, 200);
        // Positive saves the drawing under the name typed, "sunset".
        saveDialog(editor, "sunset").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), AppUtils2.contentDir);
        File gbf = new File(dir, "sunset.gbf");
        File preview = new File(dir, "sunset.jpg");
        // Saving finishes in the background, so the test waits for the .gbf, its .jpg preview and
        // play data that can be loaded.
        assertTrue(until(() -> gbf.exists() && preview.exists() && AppUtils2.loadPlayData(gbf.getPath()) != null));
        // Two strokes give two steps.
        assertEquals(2, steps(gbf));

        // The editor is left with back pressed twice, as its toast asks.
        home.onBackPressed();
        home.onBackPressed();
        assertTrue(until(() -> HomeActivity.getDrawingAdapter(home).getCount() == 1));
        GridView grid = drawings();
        // Tapping the listed drawing opens it in the display fragment rather than the editor.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(until(() -> HomeActivity.getEditorPresenter(home) instanceof DrawingDisplayFragment));
        assertEquals(2, HomeActivity.getEditorPresenter(home).getPlayData().steps.size());
        home.onBackPressed();
        assertTrue(until(() -> HomeActivity.getEditorPresenter(home) == null
                && HomeActivity.getDrawingAdapter(home).getCount() == 1));

        // A long press shows the footer's options for that item; the grid is laid out again first
        // so the child exists.
        home.onItemLongClick(grid, drawings().getChildAt(0), 0, 0);
        home.findViewById(R.id.foot_3_option).findViewById(R.id.homePlaySettings).performClick();
        assertTrue(until(() -> HomeActivity.getEditorPresenter(home) instanceof PlaySettingsView));
        ((EditText) home.findViewById(R.id.durationField)).setText("12");
        home.findViewById(R.id.done_button).performClick();
        assertTrue(until(() -> HomeActivity.getEditorPresenter(home) == null
                && HomeActivity.getDrawingAdapter(home).getCount() == 1));
        assertEquals(12, mainJson(gbf).getLong("playDurationInSecs"));
        // Changing the play settings leaves the drawing's steps in place.
        assertEquals(2, steps(gbf));

        home.onItemLongClick(grid, drawings().getChildAt(0), 0, 0);
        home.findViewById(R.id.foot_3_option).findViewById(R.id.homeDelete).performClick();
        ((AlertDialog) host.shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> HomeActivity.getDrawingAdapter(home).getCount() == 0));
        assertFalse(gbf.exists());
        // Deleting removes the preview along with the drawing.
        assertFalse(preview.exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDrawingWhosePreviewCannotBeReadIsListedWithoutASpinner() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), AppUtils2.contentDir);
        dir.mkdirs();
        // A one-byte .gbf file and a three-byte .jpg preview that cannot be decoded as an image.
        Files.write(new File(dir, "broken.gbf").toPath(), new byte[] {1});
        File preview = new File(dir, "broken.jpg");
        Files.write(preview.toPath(), new byte[] {1, 2, 3});
        // The preview is scanned into the media store so that the adapter's reload finds it.
        home.getContentResolver().call(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "scan_file", preview.getPath(), null);
        MediaGridAdapter adapter = HomeActivity.getDrawingAdapter(home);
        adapter.reload();
        assertTrue(until(() -> adapter.getCount() == 1));
        // The layout pass creates the item view, which starts loading its preview.
        drawings();
        assertTrue(until(() -> adapter.pendingLoads == 0));
        // Once the load has ended, even though it failed, the item's progress bar is hidden.
        assertEquals(View.GONE, ((GridViewHolder) drawings().getChildAt(0).getTag()).progressBar.getVisibility());
    }

    @Test
    public void aNameTheValidatorRefusesIsRefusedWithItsMessage() throws Exception {
        DrawingController editor = newDrawing(1);
        stroke(editor, 100);
        // The name contains a slash; the field shows its error as soon as the text is set, before
        // any click.
        AlertDialog dialog = saveDialog(editor, "dawn/dusk");
        EditText name = (EditText) dialog.findViewById(R.id.drawingName);
        assertEquals(home.getString(R.string.savefield_error_invalid_name), String.valueOf(name.getError()));
        // Pressing save anyway brings up a dialog that refuses the name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog refused = (AlertDialog) host.shownDialog();
        assertEquals(home.getString(R.string.dialog_invalid_filename_content), String.valueOf(shadowOf(refused).getMessage()));
        idle();
        String[] saved = new File(Environment.getExternalStorageDirectory(), AppUtils2.contentDir).list();
        // Nothing was written: list() returns null if the content directory does not exist, and an
        // empty array if it is empty.
        assertEquals(0, saved == null ? 0 : saved.length);
    }

    @Test
    public void theAspectChosenIsTheDrawings() throws Exception {
        // 9:16 is a landscape drawing: the screen turns before the editor opens.
        DrawingController editor = newDrawing(2);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, home.getResources().getConfiguration().orientation);
        // The stored aspect ratio is 1080 / 1920 = 0.5625.
        assertEquals(1080 / 1920F, editor.drawController.playData.aspectRatio, 0.0001F);
        // The drawing takes the screen beside the footer, which stands at the right in landscape.
        assertTrue(DrawingPanel.renderWidth > AppUtils2.screenWidth / 2);
    }

    /** The tab strip's label of a tab, touched as the user does. */
    private void touchTab(TabHost tabs, String tag) {
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent; the asserts that follow show the tab changes on it.
        tabs.getTabWidget().findViewWithTag(tag).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    @Test
    public void theBrushToolSwitchesBetweenItsTabs() throws Exception {
        DrawingController editor = newDrawing(1);
        // Footer button 3 opens the brush tool.
        editor.rootView.findViewById(R.id.footer_button3).performClick();
        assertEquals(View.VISIBLE, editor.brushToolLayout.getVisibility());
        TabHost tabs = (TabHost) editor.brushToolLayout.findViewById(android.R.id.tabhost);

        touchTab(tabs, "tab2");
        assertEquals("tab2", tabs.getCurrentTabTag());
        assertEquals(View.GONE, tabs.getTabContentView().findViewWithTag("tab1").getVisibility());
        // brushView follows the brush canvas of whichever tab is current, as both tab changes
        // check.
        assertSame(tabs.getCurrentView().findViewById(R.id.brush_canvas), editor.brushView);

        touchTab(tabs, "tab1");
        assertEquals("tab1", tabs.getCurrentTabTag());
        assertSame(tabs.getCurrentView().findViewById(R.id.brush_canvas), editor.brushView);
    }

    private static boolean inked(Bitmap layer) {
        // Reads every pixel and reports true at the first one whose alpha is not zero.
        int[] pixels = new int[layer.getWidth() * layer.getHeight()];
        layer.getPixels(pixels, 0, layer.getWidth(), 0, 0, layer.getWidth(), layer.getHeight());
        for (int pixel : pixels) {
            if (Color.alpha(pixel) != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStrokeShowsOnTheCanvasANewLayerTakesLaterStrokesAndDeletingItDropsThem() throws Exception {
        DrawingController editor = newDrawing(1);
        PlayData drawing = editor.drawController.playData;
        stroke(editor, 100);
        assertTrue(inked(editor.drawController.drawView.offscreenBitmap));

        // Adds a sketch layer through the layer popup menu; the stroke after it goes to that
        // layer.
        editor.rootView.findViewById(R.id.add_layer).performClick();
        PopupMenu layerMenu = ShadowPopupMenu.getLatestPopupMenu();
        layerMenu.getMenu().performIdentifierAction(R.id.action_new_sketch_layer, 0);
        stroke(editor, 200);
        // One stroke per list: the first stroke went to steps, and the stroke on the sketch layer
        // went to sketchSteps.
        assertEquals(1, drawing.steps.size());
        assertEquals(1, drawing.sketchSteps.size());

        editor.rootView.findViewById(R.id.delete_layer).performClick();
        // The sketch layer, id -1 here, is gone after the delete along with its step, while the
        // first stroke stays.
        assertNull(drawing.getLayerById(-1));
        assertEquals(0, drawing.sketchSteps.size());
        assertEquals(1, drawing.steps.size());
    }

    /** The item at the position in a grid, touched as the user does. */
    private void touchItem(GridView grid, int position) {
        // Lays the grid out at exactly 600x400 so its children exist. A down and an up at (5, 5)
        // inside the item then count as a tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 400);
        View item = grid.getChildAt(position);
        long t = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The item at the position in the grid page of a tool's pager, touched as the user does. */
    private void touchGridItem(ViewPager pager, int position) {
        // Lays the pager out, then keeps the last GridView among its children and taps the item
        // there.
        pager.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 600, 400);
        GridView grid = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof GridView) {
                grid = (GridView) pager.getChildAt(i);
            }
        }
        touchItem(grid, position);
    }

    @Test
    public void shapeStickerTextAndBackgroundAreReachedFromTheEditorsFooterAndLandInTheDrawing() throws Exception {
        DrawingController editor = newDrawing(1);
        PlayData drawing = editor.drawController.playData;
        View root = editor.rootView;

        root.findViewById(R.id.footer_button6).performClick();
        assertEquals(View.VISIBLE, editor.shapeLayout.getVisibility());
        touchGridItem(editor.shapePager, 1);
        editor.shapeLayout.findViewById(R.id.shape_tool_done_btn).performClick();
        idle();
        // The shape lands after an idle of the main looper.
        assertEquals(1, drawing.steps.size());
        assertTrue(drawing.steps.get(0).materialId.startsWith("asset://shapes/shape2.svg|"));

        root.findViewById(R.id.footer_button4).performClick();
        assertEquals(View.VISIBLE, editor.stickerLayout.getVisibility());
        touchGridItem(editor.stickerPager, 2);
        editor.stickerLayout.findViewById(R.id.sticker_tool_done_btn).performClick();
        // The sticker step appears only after background work, so the test waits rather than
        // idling.
        assertTrue(until(() -> drawing.steps.size() == 2));
        assertTrue(drawing.steps.get(1).materialId.startsWith("file://" + R.drawable.sticker_flower + "|"));

        root.findViewById(R.id.footer_button2).performClick();
        assertEquals(View.VISIBLE, editor.textToolLayout.getVisibility());
        editor.textToolLayout.findViewById(R.id.textViewSettingsStatic).performClick();
        AlertDialog entry = (AlertDialog) host.shownDialog();
        ((EditText) entry.findViewById(R.id.textEntryEditText)).setText("Hello");
        entry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The text entered in the dialog becomes the third step once the text tool is done.
        editor.textToolLayout.findViewById(R.id.text_tool_done_btn).performClick();
        idle();
        assertEquals(3, drawing.steps.size());
        assertEquals("Hello", drawing.steps.get(2).materialConfig.text);

        // The background is one of the footer's extra tools: its menu's image background item opens the colour tool.
        host.backgroundMenuItem(home, 1);
        assertEquals(View.VISIBLE, editor.colorToolLayout.getVisibility());
        View swatch = editor.colorToolLayout.findViewById(R.id.brush_view9);
        int colour = ((ColorDrawable) swatch.getBackground()).getColor();
        // The swatch must differ from the current background colour, or the check after the click
        // would prove nothing.
        assertFalse(colour == drawing.background.color);
        swatch.performClick();
        editor.colorToolLayout.findViewById(R.id.color_tool_done_btn).performClick();
        assertEquals(colour, drawing.background.color);

        // The user leaves the app and comes back: the background view still draws the colour.
        host.leaveAndComeBack(homeScreen);
        idle();
        BGView background = editor.drawController.drawView.bgView;
        assertEquals(View.VISIBLE, background.getVisibility());
        // After coming back, the background view is visible and is not showing video.
        assertFalse(background.getShowVideo());
    }

    @Test
    public void undoTakesTheLastStrokeOffAndRedoBringsItBack() throws Exception {
        DrawingController editor = newDrawing(1);
        PlayData drawing = editor.drawController.playData;
        stroke(editor, 100);
        stroke(editor, 200);
        editor.rootView.findViewById(R.id.undo).performClick();
        assertTrue(until(() -> drawing.steps.size() == 1));
        // The undone stroke is held as one item in shapeStore.tempItems, and redo brings it back
        // as the second step.
        assertEquals(1, editor.drawController.drawView.shapeStore.tempItems.size());
        editor.rootView.findViewById(R.id.redo).performClick();
        assertTrue(until(() -> drawing.steps.size() == 2));
    }

    @Test
    public void afterAToolsDoneButtonBackLeavesTheEditor() throws Exception {
        DrawingController editor = newDrawing(1);
        editor.rootView.findViewById(R.id.footer_button3).performClick();
        // The brush tool is opened and closed before the eraser, so that more than one tool has
        // been done before back is pressed.
        editor.rootView.findViewById(R.id.brush_tool_done_btn).performClick();
        editor.rootView.findViewById(R.id.footer_button5).performClick();
        assertEquals(View.VISIBLE, editor.rootView.findViewById(R.id.include_eraser_layout).getVisibility());
        editor.rootView.findViewById(R.id.eraser_tool_done_btn).performClick();
        // The eraser's done button hides the eraser layout.
        assertEquals(View.GONE, editor.rootView.findViewById(R.id.include_eraser_layout).getVisibility());
        home.onBackPressed();
        // Two presses of back leave the editor, just as after a save.
        home.onBackPressed();
        assertTrue(until(() -> HomeActivity.getEditorPresenter(home) == null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void floodFillTakesTheColourPickedInItsFooter() throws Exception {
        DrawingController editor = newDrawing(1);
        View root = editor.rootView;
        root.findViewById(R.id.action_flood_fill_btn).performClick();
        root.findViewById(R.id.footer_flood_color_icon).performClick();
        AlertDialog colours = (AlertDialog) host.shownDialog();
        View swatch = colours.findViewById(R.id.brush_view1);
        int colour = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        // The colour picked here is the one the fill must use.
        colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The canvas's centre, in the view's coordinates.
        float[] m = new float[9];
        // m[0] is the scale from canvas to view and is used for y as well; m[2] and m[5] are the
        // translation. With scale 0.5, translation (10, 20) and a 600x960 layer, the centre is at
        // (160, 260).
        editor.drawController.drawView.touchTransform.matrix.getValues(m);
        Bitmap layer = editor.drawController.drawView.offscreenBitmap;
        float x = m[2] + m[0] * layer.getWidth() / 2, y = m[5] + m[0] * layer.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        editor.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // The fill sets the centre pixel to exactly the colour picked.
        assertEquals(colour, layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2));
    }

    @Test
    public void aVideoPickedInTheBackgroundMenusVideoToolBecomesTheBackground() throws Exception {
        DrawingController editor = newDrawing(1);
        // Item 0 of the background menu opens the video tool in place, without a ToolDialog
        // fragment.
        host.backgroundMenuItem(home, 0);
        assertNull(home.getSupportFragmentManager().findFragmentByTag(ToolDialog.TAG));
        View videoTool = editor.rootView.findViewById(R.id.include_video_bg_tool);
        assertEquals(View.VISIBLE, videoTool.getVisibility());

        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[] {1, 2, 3});
        // The scan returns a bundle whose EXTRA_STREAM is the clip's content URI, and that URI is
        // handed back as the picker's result.
        Bundle found = home.getContentResolver().call(MediaStore.AUTHORITY, "scan_file", clip.getPath(), null);
        // The video tool's tab 2 starts the system video picker for a result.
        touchTab((TabHost) videoTool.findViewById(android.R.id.tabhost), "tab2");
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
        host.returnFromOtherApp(homeScreen, pick, Activity.RESULT_OK, new Intent().setData((Uri) found.getParcelable(Intent.EXTRA_STREAM)));
        File copy = new File(Environment.getExternalStorageDirectory(), "My Videos/clip.mp4");
        // The app copies the clip into "My Videos" and makes the copy's path the background's
        // imageId.
        assertTrue(until(() -> copy.getPath().equals(editor.drawController.playData.background.imageId)));
        assertTrue(editor.drawController.playData.background.isVideoBG);
        idle();
        videoTool.findViewById(R.id.video_bg_tool_done_btn).performClick();
        // The tool's done button keeps the video background.
        assertEquals(copy.getPath(), editor.drawController.playData.background.imageId);

        // The menu's close item clears its flag: the footer's button shows the menu again.
        host.backgroundMenuItem(home, 2);
        host.backgroundMenuItem(home, 1);
        assertEquals(View.VISIBLE, editor.colorToolLayout.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachSpecialBrushOfTheGridDrawsAStrokeAndItsRowsCheckOneItemAtATime() throws Exception {
        DrawingController editor = newDrawing(1);
        PlayData drawing = editor.drawController.playData;
        View root = editor.rootView;
        // For positions 0 to 2, the loop reopens the brush tool, touches the special tab, picks
        // that grid item and draws a stroke at y = 100, 120 and 140.
        for (int position = 0; position < 3; position++) {
            root.findViewById(R.id.footer_button3).performClick();
            long t = SystemClock.uptimeMillis();
            root.findViewById(R.id.specialBrush).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            touchItem((GridView) root.findViewById(R.id.brushGrid), position);
            root.findViewById(R.id.brush_tool_done_btn).performClick();
            stroke(editor, 100 + 20 * position);
        }
        assertEquals(3, drawing.steps.size());
        // The second and third special brushes are stored as brush types 11 and 12.
        assertEquals(11, drawing.steps.get(1).brushType);
        assertEquals(12, drawing.steps.get(2).brushType);

        // One check at a time in the rainbow row (types 7 and 8 stand at tags "6" and "7") and in the recent stickers' row.
        root.findViewById(R.id.footer_button3).performClick();
        GridView grid = (GridView) root.findViewById(R.id.brushGrid);
        touchItem(grid, 0);
        View rainbow = root.findViewById(R.id.grid_rainbow_layout);
        rainbow.findViewWithTag("6").performClick();
        rainbow.findViewWithTag("1").performClick();
        // Clicking tag "6" and then tag "1" leaves one check in the row, because each click moves
        // the check.
        assertEquals(1, checks(rainbow));
        for (int sticker : new int[] {R.drawable.sticker_butterfly, R.drawable.sticker_cake, R.drawable.sticker_flower, R.drawable.sticker_gift}) {
            // Adds four drawables to the recent stickers, so the sticker row has those entries to
            // click.
            AppUtils2.addRecentSticker(String.valueOf(sticker));
        }
        touchItem(grid, 1);
        View stickers = root.findViewById(R.id.sticker_brush_view);
        // Clicks each tag from the row's size down to 1; one check must remain after all of them.
        for (int tag = AppUtils2.getRecentStickers().size(); tag > 0; tag--) {
            stickers.findViewWithTag("" + tag).performClick();
        }
        assertEquals(1, checks(stickers));

        // A sticker picked in the row's more dialog joins the row, checked alone, and a stroke stamps its picture.
        stickers.findViewById(R.id.moreBrushSticker).performClick();
        AlertDialog more = (AlertDialog) host.shownDialog();
        touchItem((GridView) more.findViewById(R.id.gridView), 4);
        more.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("asset://cliparts/sticker_5.png", AppUtils2.getRecentStickers().get(0));
        assertEquals(1, checks(stickers));
        root.findViewById(R.id.brush_tool_done_btn).performClick();
        // The copy fixes the baseline, whatever later calls to snapshot return.
        Bitmap before = editor.drawController.drawView.snapshot(false, true, true).copy(Bitmap.Config.ARGB_8888, false);
        stroke(editor, 300);
        // The fourth step, the stroke drawn after the three special-brush strokes, stamps the
        // sticker just picked.
        assertEquals("asset://cliparts/sticker_5.png", drawing.steps.get(3).brushId);
        assertFalse(before.sameAs(editor.drawController.drawView.snapshot(false, true, true)));

        // The brush tool's special tab opens again on the sticker brush's settings.
        root.findViewById(R.id.footer_button3).performClick();
        long t = SystemClock.uptimeMillis();
        root.findViewById(R.id.specialBrush).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The special tab reopens on the sticker brush settings last used.
        assertEquals(View.VISIBLE, root.findViewById(R.id.grid_sticker_layout).getVisibility());
    }

    private static int checks(View row) {
        int shown = 0;
        // Visits tags "1", "2" and so on until one is missing, counting items whose select_check
        // is visible. For example, tags 1 to 3 with only tag 2 checked give 1, and a gap in the
        // tags ends the count early.
        for (int tag = 1; row.findViewWithTag("" + tag) != null; tag++) {
            shown += row.findViewWithTag("" + tag).findViewWithTag("select_check").getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void theShapeStickerTextAndBackgroundToolsSwitchBetweenTheirTabs() throws Exception {
        DrawingController editor = newDrawing(1);
        View root = editor.rootView;
        root.findViewById(R.id.footer_button6).performClick();
        touchGridItem(editor.shapePager, 1);
        TabHost shapeTabs = (TabHost) editor.shapeLayout.findViewById(android.R.id.tabhost);
        touchTab(shapeTabs, "tab2");
        // On the shape tool's tab 2, fill_settings makes the swatch set the shape's fill colour.
        shapeTabs.getCurrentView().findViewById(R.id.fill_settings).performClick();
        View swatch = shapeTabs.getCurrentView().findViewById(R.id.brush_view1);
        int fill = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        shapeTabs.getCurrentView().findViewById(R.id.shape_tool_done_btn).performClick();
        idle();
        // The fill colour picked is stored on the shape's step.
        assertEquals(fill, editor.drawController.playData.steps.get(0).materialConfig.fillColor);

        // Footer button, tool and its tabs past the first (the sticker tool's tab3 opens the phone's gallery).
        int[][] tools = {{R.id.footer_button6, R.id.include_shape_layout, 2, 3, 4}, {R.id.footer_button4, R.id.include_sticker_tool, 2, 4},
                {R.id.footer_button2, R.id.include_text_layout, 2, 3, 4}};
        // Each row holds the footer button, the tool's include id, then the tab numbers to visit.
        // The inner loop starts at index 2 to skip the two ids, and every tool goes back to tab1
        // afterwards.
        for (int[] tool : tools) {
            root.findViewById(tool[0]).performClick();
            TabHost tabs = (TabHost) root.findViewById(tool[1]).findViewById(android.R.id.tabhost);
            for (int i = 2; i < tool.length; i++) {
                touchTab(tabs, "tab" + tool[i]);
                assertEquals("tab" + tool[i], tabs.getCurrentTabTag());
            }
            touchTab(tabs, "tab1");
        }
        host.backgroundMenuItem(home, 1);
        TabHost backgroundTabs = (TabHost) editor.colorToolLayout.findViewById(android.R.id.tabhost);
        // The background colour tool opened from menu item 1 has a tab4.
        touchTab(backgroundTabs, "tab4");
        assertEquals("tab4", backgroundTabs.getCurrentTabTag());
        // A colour picked in the text tool's colour tab colours the text.
        root.findViewById(R.id.footer_button2).performClick();
        TabHost textTabs = (TabHost) editor.textToolLayout.findViewById(android.R.id.tabhost);
        touchTab(textTabs, "tab2");
        View textSwatch = textTabs.getCurrentView().findViewById(R.id.brush_view9);
        int textColour = ((ColorDrawable) textSwatch.getBackground()).getColor();
        textSwatch.performClick();
        // The text colour goes to the static DrawUtils.textSettings.
        assertEquals(textColour, DrawUtils.textSettings.textColor);
        // An animated sticker picked in its tab shows its playback settings there.
        root.findViewById(R.id.footer_button4).performClick();
        TabHost stickerTabs = (TabHost) editor.stickerLayout.findViewById(android.R.id.tabhost);
        touchTab(stickerTabs, "tab2");
        touchGridItem(editor.stickerPager, 1);
        // Picking item 1 on the sticker tool's tab 2 shows its loop settings on that tab.
        assertEquals(View.VISIBLE, stickerTabs.getCurrentView().findViewById(R.id.loop_settings_layout).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCrayonDrawsInTheColourChosenOnADrawingAsWideAsTheScreen() throws Exception {
        DrawingController editor = newDrawing(1);
        // With aspect 1, the drawing is rendered as wide as the screen and spareIntF is more than
        // half the screen's height.
        assertEquals(AppUtils2.screenWidth, DrawingPanel.renderWidth);
        assertTrue(DrawingPanel.spareIntF > AppUtils2.screenHeight / 2);
        View root = editor.rootView;
        root.findViewById(R.id.footer_button3).performClick();
        // Item 3 of the brush grid is the crayon, which the step records as brush type 3.
        touchItem((GridView) root.findViewById(R.id.brushGrid), 3);
        TabHost tabs = (TabHost) editor.brushToolLayout.findViewById(android.R.id.tabhost);
        touchTab(tabs, "tab2");
        View swatch = tabs.getCurrentView().findViewById(R.id.brush_view1);
        int colour = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        root.findViewById(R.id.brush_tool_done_btn).performClick();
        stroke(editor, 200);
        assertEquals(3, editor.drawController.playData.steps.get(0).brushType);
        Bitmap layer = editor.drawController.drawView.offscreenBitmap;
        int inked = 0;
        for (int x = 0; x < layer.getWidth(); x++) {
            for (int y = 0; y < layer.getHeight(); y++) {
                int pixel = layer.getPixel(x, y);
                // Only fully opaque pixels are checked, because partly covered edge pixels blend
                // with the clear layer.
                if (Color.alpha(pixel) == 255) {
                    // The stamp is scaled and turned, so its filtered pixels may differ in the last bits.
                    assertEquals(Color.red(colour), Color.red(pixel), 8);
                    assertEquals(Color.green(colour), Color.green(pixel), 8);
                    assertEquals(Color.blue(colour), Color.blue(pixel), 8);
                    inked++;
                }
            }
        }
        // Requires at least one opaque pixel, so an empty layer cannot pass the colour check
        // vacuously.
        assertTrue(inked > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBundledAnimatedStickerShowsOnTheDrawingWhereItIsPlaced() throws Exception {
        DrawingController editor = newDrawing(1);
        Bitmap before = editor.drawController.drawView.snapshot(false, true, true).copy(Bitmap.Config.ARGB_8888, false);
        editor.rootView.findViewById(R.id.footer_button4).performClick();
        TabHost stickerTabs = (TabHost) editor.stickerLayout.findViewById(android.R.id.tabhost);
        touchTab(stickerTabs, "tab2");
        touchGridItem(editor.stickerPager, 1);
        stickerTabs.getCurrentView().findViewById(R.id.sticker_tool_done_btn).performClick();
        idle();
        assertTrue(editor.drawController.playData.steps.get(0).materialId.startsWith("raw://"));
        assertFalse(before.sameAs(editor.drawController.drawView.snapshot(false, true, true)));
    }
}
