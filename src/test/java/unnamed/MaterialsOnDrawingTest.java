package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.EffectData;
import com.jaldaro.drawinglib.player.PlayData;

import kr.co.jaldaro.AppTestRunner;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Stickers, shapes, text and backgrounds on a drawing: what the panel shows and what the drawing's data keeps. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialsOnDrawingTest {

    private Activity activity;
    private DrawingController2 drawing;

    @Before
    public void openDrawing() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils2.initialize(activity);
        drawing = DrawingController2.getInstance(activity);
        drawing.initialize();
        drawing.drawView.attachTo(new FrameLayout(activity));
        ((TextureView) drawing.drawView.drawSurfaceView).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 400, 300);
    }

    @Test
    public void shapeAndStickerLandInPlayData() throws JSONException {

        // as the sticker tool makes a still sticker: its drawable, id "file://<id>|<hash>"
        AnimatedMaterial sticker = new AnimatedMaterial(activity);
        sticker.getMaterialData().opacity = 255;
        sticker.setId("file://" + R.drawable.sticker_butterfly + "|" + sticker.hashCode());
        drawing.placeMaterial(sticker);
        Bitmap art = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_butterfly);
        assertEquals(art.getPixel(16, 16), shownAt(drawing, sticker));

        // as the shape tool makes a shape: the SVG's "fill:none" becomes the fill colour
        TextMaterial shape = new TextMaterial(activity);
        shape.getMaterialData().fillColor = Color.RED;
        shape.getMaterialData().opacity = 255;
        shape.setId("asset://shapes/shape2.svg|" + shape.hashCode());
        drawing.placeMaterial(shape);
        assertEquals(Color.RED, shownAt(drawing, shape));

        // the drawing's file keeps both, with their places and the shape's colour
        PlayData saved = new PlayData(drawing.playData.toJson());
        DrawStep stickerStep = saved.steps.get(0);
        DrawStep shapeStep = saved.steps.get(1);
        assertTrue(stickerStep.materialId.startsWith("file://" + R.drawable.sticker_butterfly + "|"));
        assertEquals(sticker.getPosX() / 400, stickerStep.posX, 1e-4);
        assertEquals(sticker.getPosY() / 300, stickerStep.posY, 1e-4);
        assertTrue(shapeStep.materialId.startsWith("asset://shapes/shape2.svg|"));
        assertEquals(shape.getPosX() / 400, shapeStep.posX, 1e-4);
        assertEquals(Color.RED, shapeStep.materialConfig.fillColor);
    }

    @Test
    public void textInANamedFontRenders() {
        // as the text tool makes it: "TEXT:" + the font's path, '^' and its name, '|' and a hash
        TextMaterial2 text = new TextMaterial2(activity);
        text.getMaterialData().text = "Hg";
        text.getMaterialData().textColor = Color.BLACK;
        text.getMaterialData().textSecondaryColor = -2;
        text.setId("TEXT:fonts/font_serif.ttf^DejaVu Serif|1");
        drawing.placeMaterial(text);
        Bitmap serif = drawing.drawView.snapshot(false, false, true).copy(Bitmap.Config.ARGB_8888, false);
        // the same text in the default font
        text.setId("TEXT:fonts/missing.ttf^Missing|1");
        text.refresh();
        Bitmap fallback = drawing.drawView.snapshot(false, false, true);

        int ink = 0, differ = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                ink += Color.red(serif.getPixel(x, y)) < 100 ? 1 : 0;
                differ += serif.getPixel(x, y) != fallback.getPixel(x, y) ? 1 : 0;
            }
        }
        assertTrue(ink > 50);
        assertTrue(differ > 50);
    }

    @Test
    public void newTextStretchedSidewaysGrowsItsFont() {
        // As the stretch handle of a placed text does (MaterialItem's handle 3, moved to the right).
        TextMaterial2 text = new TextMaterial2(activity);
        text.getMaterialData().text = "Hg";
        drawing.placeMaterial(text);
        assertTrue(text.renderer.scaleAxis(40, 0));
        assertTrue(text.getMaterialData().textSize > 70);
    }

    @Test
    public void backgroundColourAndImageAreKept() throws JSONException {
        drawing.setMode(Color.GREEN);
        assertEquals(Color.GREEN, drawing.drawView.snapshot(false, false, true).getPixel(5, 5));

        // one of the background tool's own pictures
        String brick = "file://" + R.drawable.brick;
        drawing.setBackgroundImage(null, brick);
        Bitmap art = BitmapFactory.decodeResource(activity.getResources(), R.drawable.brick);
        assertEquals(art.getPixel(0, 0), drawing.drawView.snapshot(false, false, true).getPixel(5, 5));

        PlayData saved = new PlayData(drawing.playData.toJson());
        assertEquals(Color.GREEN, saved.background.color);
        assertEquals(brick, saved.background.imageId);
        assertTrue(saved.extraData.contains(brick));
    }

    @Test
    public void eachEffectChangesWhatAFrameShowsOverTime() {
        // 1 fade, 2 slide, 3 rotate, 4 colour cycle, each in its first style
        for (int type = 1; type <= 4; type++) {
            AnimatedMaterial sticker = new AnimatedMaterial(activity);
            sticker.getMaterialData().opacity = 255;
            sticker.getMaterialData().effectData = new EffectData();
            sticker.getMaterialData().effectData.type = type;
            sticker.setId("file://" + R.drawable.sticker_butterfly + "|" + type);
            drawing.placeMaterial(sticker);
            // as the player shows a step: the item moves by its effect
            sticker.transformed = true;
            sticker.scheduleEffectUpdate();
            while (sticker.effect == null) {
                ShadowLooper.runMainLooperOneTask();
            }
            // the effect's clock, set here rather than by the host's frames
            sticker.effect.animatorSet.setCurrentPlayTime(0);
            Bitmap start = drawing.drawView.snapshot(false, false, true).copy(Bitmap.Config.ARGB_8888, false);
            sticker.effect.animatorSet.setCurrentPlayTime(300);
            assertFalse("effect " + type, start.sameAs(drawing.drawView.snapshot(false, false, true)));
            drawing.drawView.shapeStore.removeSticker(sticker);
        }
    }

    @After
    public void closeDrawing() {
        drawing.releaseResources();
    }

    /** The colour the panel shows at the middle of the item (the panel draws items at 0.995 of their size). */
    private static int shownAt(DrawingController2 drawing, MaterialItem item) {
        Bitmap frame = drawing.drawView.snapshot(false, false, true);
        return frame.getPixel(Math.round(item.bounds.centerX() * 0.995f), Math.round(item.bounds.centerY() * 0.995f));
    }
}
