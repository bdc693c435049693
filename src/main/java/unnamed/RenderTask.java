/*
 * Performs one offscreen render on a worker thread. It clears the data cache, sets DrawingPanel's
 * size overrides to the render size, places pre-placed stickers as hidden, and replays every step
 * and sub-step through the owner's StepRenderer. It then paints the background, the layer bitmap,
 * the stickers and the front bitmap onto the back bitmap and compresses it. Finally it releases
 * bitmaps and items, zeroes the overrides and posts the bytes through the handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.jaldaro.drawinglib.draw.Background;
import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.PlayData;

/**
 * 드로잉 렌더링 작업 (스레드)
 * */
final class RenderTask implements Runnable {

    final DrawRenderer owner;

    private PlayData playData;
    private Handler handler;

    RenderTask(DrawRenderer renderer, PlayData pData, Handler thisHandler) {
        this.owner = renderer;
        this.playData = pData;
        this.handler = thisHandler;
    }

    @Override
    public final void run() {
        // 캐시 초기화
        DataPool.getInstance().clearCache(true, null);
        // 그리기 패널 크기 설정
        DrawingPanel.overrideWidth = owner.width;
        // Sticker placement below multiplies each step's posX and posY by these, so they must be
        // set first; e.g. posX 0.5 with a width of 800 gives x 400.
        DrawingPanel.overrideHeight = owner.height;

        // 사전 설치 스티커 준비
        if (playData.placedSteps != null) {
            for (int i = 0; i < playData.placedSteps.size(); i++) {
                DrawStep step = playData.placedSteps.get(i);
                // 스티커 생성 / 위치 설정
                MaterialItem sticker = DrawUtils.createDrawMaterial(owner.context, false, step);
                sticker.refresh();
                sticker.setPosition(step.posX * DrawingPanel.overrideWidth,
                        step.posY * DrawingPanel.overrideHeight);
                sticker.setMaterialData(step.materialConfig);
                // Pre-placed stickers go to the hidden list, so they end up under the brush
                // strokes.
                owner.drawManager.hideSticker(sticker);
            }
        }

        // 단계별 이벤트 렌더링
        for (int i = 0; i < playData.getStepCount(); i++) {
            DrawStep currentStep = playData.getStep(i);
            owner.stepRenderer.render(currentStep, null, playData, false, null);
            // 하위 단계 렌더링
            if (currentStep.hasSubSteps()) {
                for (int subIndex = 0; subIndex < currentStep.subSteps.size(); subIndex++) {
                    DrawStep subStep = currentStep.getSubStep(subIndex);
                    // Each sub-step is rendered right after its parent, with the parent passed
                    // along.
                    owner.stepRenderer.render(subStep, currentStep, playData, false, null);
                }
            }
        }

        // 배경 그리기
        Background background;
        if (playData.background != null) {
            background = new Background(playData.background);
        } else {
            background = null;
        }
        if (background != null) {
            AppUtils2.mediaCache.setDataPath(playData.filePath);
            Bitmap backgroundBitmap = background.loadBitmap();
            if (backgroundBitmap != null) {
                // 배경 비트맵을 렌더링 크기에 맞추는 배율 계산
                float scaleX;
                float scaleY;
                // A bitmap already at the render size gets scale 0 on both axes.
                if (backgroundBitmap.getWidth() == owner.width && backgroundBitmap.getHeight() == owner.height) {
                    scaleX = 0.0f;
                    scaleY = 0.0f;
                } else {
                    float ratioX = (float) owner.width / backgroundBitmap.getWidth();
                    float ratioY = (float) owner.height / backgroundBitmap.getHeight();
                    float minRatio = Math.min(ratioX, ratioY);
                    // E.g. with a render size of 800x600 and a 400x400 bitmap: the ratios are 2
                    // and 1.5, minRatio is 1.5, adjustedRatioY is 1.125, canvasAspect is 0.75, and
                    // aspectFactor 1.333 becomes the multiplier, giving scales 2.0 and 1.5.
                    float adjustedRatioY = ratioY / ratioX * minRatio;
                    float canvasAspect = (float) owner.height / owner.width;
                    float aspectFactor = (float) backgroundBitmap.getHeight() / backgroundBitmap.getWidth() / canvasAspect;
                    float multiplier = 1.0f;
                    if (!(aspectFactor < 1.0f)) {
                        multiplier = aspectFactor;
                    }
                    // Scales are rounded to two decimals.
                    scaleX = Math.round(minRatio * multiplier * 100.0f) / 100.0f;
                    scaleY = Math.round(adjustedRatioY * multiplier * 100.0f) / 100.0f;
                    // Unless stretching is allowed for a non-video background, both axes take the
                    // smaller scale, 1.5 in the example above.
                    if (!background.stretchToFit || background.isVideoBG) {
                        scaleX = Math.min(scaleX, scaleY);
                        scaleY = scaleX;
                    }
                }
                background.setBitmapScale(scaleX + 0.0f, scaleY + 0.0f);
            }
            background.draw(owner.backCanvas, DrawingPanel.overrideWidth, DrawingPanel.overrideHeight);
        }

        // Any layer bitmap left from earlier use is released before fetching, and the fetched one
        // is released after drawing.
        playData.recycleLayerBitmap();
        // 레이어 비트맵 그리기
        Bitmap layerBitmap = playData.getLayerBitmap();
        if (layerBitmap != null && !layerBitmap.isRecycled()) {
            owner.backCanvas.save();
            // Scaling applies only when both factors are nonzero; otherwise the layer is drawn at
            // 1:1 from the origin.
            if (playData.scaleFactorLayerX != 0.0f && playData.scaleFactorLayerY != 0.0f) {
                // 스케일 팩터 기준
                owner.backCanvas.scale(playData.scaleFactorLayerX, playData.scaleFactorLayerY);
            }
            owner.backCanvas.drawBitmap(layerBitmap, 0.0f, 0.0f, null);
            owner.backCanvas.restore();
        }
        playData.recycleLayerBitmap();

        // 숨김 스티커, 정면 비트맵, 표시 스티커 순서로 그리기
        owner.backCanvas.save();
        // The composite is shrunk to 99.5% from the top-left corner, in this order: hidden
        // stickers, then the strokes in the front bitmap, then shown stickers on top.
        owner.backCanvas.scale(0.995f, 0.995f);
        owner.drawManager.drawHiddenStickers(owner.backCanvas);
        owner.backCanvas.drawBitmap(owner.frontBitmap, 0.0f, 0.0f, null);
        owner.drawManager.drawVisible(owner.backCanvas);
        owner.backCanvas.restore();

        // 이미지 압축 (품질 90)
        boolean onlineEditing = AppUtils2.onlineEdition;
        // PNG when AppUtils2.onlineEdition is set, otherwise JPEG, at quality 90.
        Bitmap.CompressFormat compressFormat = onlineEditing ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        byte[] thumbData = DrawUtils.bitmapToBytes(owner.backBitmap, 90, compressFormat);

        // 메모리 해제
        owner.frontCanvas.setBitmap(null);
        if (owner.frontBitmap != null) {
            owner.frontBitmap.recycle();
            owner.frontBitmap = null;
            owner.frontCanvas = null;
        }
        owner.backCanvas.setBitmap(null);
        if (owner.backBitmap != null) {
            owner.backBitmap.recycle();
            owner.backBitmap = null;
            owner.backCanvas = null;
        }
        // Items are cleared and the overrides zeroed only after compression, since the drawing
        // above still uses them.
        owner.drawManager.clearAll();
        DrawingPanel.overrideWidth = 0;
        DrawingPanel.overrideHeight = 0;

        // 결과 콜백 호출 (핸들러 스레드에서)
        handler.post(new ResultPoster(this, thumbData));
    }
}
