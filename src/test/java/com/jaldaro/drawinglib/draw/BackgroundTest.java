package com.jaldaro.drawinglib.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import kr.co.jaldaro.AppTestRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The background of a drawing: its frame with the player's effect on, and its saved form. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {

    @Test
    public void aFrameDrawnWithItsEffectLeavesTheCanvasAsItFoundIt() {
        // As the player shows it: the effect on, at the alpha that a fade gives it.
        Background background = new Background(new JSONObject());
        background.showEffect = true;
        background.setAlpha(0.5f);
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
        background.draw(canvas, 40, 60);
        assertEquals(1, canvas.getSaveCount());
    }

    @Test
    public void aBackgroundReadWithoutARotationIsSavedAgain() throws Exception {
        Background background = new Background(new JSONObject("{\"color\":-1}"));
        assertNotNull(background.toJson());
        assertEquals(0, background.toJson().getDouble("rotation"), 0);
    }
}
