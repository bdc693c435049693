/*
 * Renders a saved drawing offscreen and returns it as compressed image bytes. It serves as the
 * RenderHost for its StepRenderer, so replayed steps add brushes and stickers to its DrawManager
 * and draw strokes on the front canvas. RenderTask then composites everything onto the back bitmap
 * on a worker thread. setSize must precede startRender, and a result that arrives while
 * resultCallback is null is dropped.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;

import com.jaldaro.drawinglib.player.PlayData;

/**
 * 드로잉 렌더러
 * */
public final class DrawRenderer implements RenderHost {

    public ResultCallback resultCallback;
    StepRenderer stepRenderer;
    DrawManager drawManager;
    Context context;
    int width;
    int height;
    Canvas frontCanvas;
    Bitmap frontBitmap;
    Canvas backCanvas;
    Bitmap backBitmap;
    private MaterialItem currentSticker;
    private Brush currentBrush;

    public DrawRenderer(Context context) {
        this.context = context;
        this.drawManager = new DrawManager();
        this.stepRenderer = new StepRenderer(context);
        this.stepRenderer.preview = false;
        // Step rendering calls back into this object for canvases and to add items.
        this.stepRenderer.host = this;
    }

    /** 렌더링 크기 설정 */
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** 렌더링 시작 (비동기) - 결과는 콜백으로 전달 */
    public final void startRender(PlayData playData) {
        // A Handler made this way binds to the calling thread's Looper, so the result is posted
        // back to this thread, which must have a Looper.
        Handler handler = new Handler();

        // RenderTask recycles and nulls both bitmaps when it finishes, so each render normally
        // allocates a fresh pair at the current size.
        if (frontBitmap == null) {  // 비트맵이 없을 때만 생성
            this.frontBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            this.frontCanvas = new Canvas(this.frontBitmap);
            this.backBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            this.backCanvas = new Canvas(this.backBitmap);
        }
        new Thread(new RenderTask(this, playData, handler)).start();
    }

    /** 캔버스 반환 (정면) */
    @Override
    public final Canvas getCanvas() {
        return this.frontCanvas;
    }

    /** 그리기 캔버스 반환 (정면) */
    @Override
    public final Canvas getDrawCanvas() {
        return this.frontCanvas;
    }

    /** 텍스트 스타일 null 반환 (렌더링 불필요) */
    @Override
    public final TextStyle getTextStyle() {
        return null;
    }

    /** 텍스트 스타일 아무런 동작 안함 */
    @Override
    public final void setTextStyle(TextStyle textStyle) {
    }

    /** 브러시 추가 */
    @Override
    public final void addBrush(Brush brush, boolean isEraser) {
        // isEraser is ignored; erasers are added like any other brush.
        this.drawManager.addBrush(brush);
    }

    /** 현재 스티커 설정 */
    @Override
    public final void setCurrentSticker(MaterialItem sticker) {
        this.currentSticker = sticker;
    }

    /** 스티커를 숨김 목록으로 이동 */
    @Override
    public final void addSticker(MaterialItem sticker, boolean keepPosition) {
        // With keepPosition, the sticker is first removed from every list and refreshed; in both
        // cases it ends up hidden, drawn beneath the strokes.
        if (keepPosition) {
            this.drawManager.removeSticker(sticker);
            sticker.refresh();
        }
        this.drawManager.hideSticker(sticker);
    }

    /** 레이어 추가 (드로우매니저에 전달) */
    @Override
    public final void addSprite(DrawStepLayer stickerLayer, boolean keepPosition) {
        this.drawManager.addSprite(stickerLayer);
    }

    /** 현재 브러시 반환 */
    @Override
    public final Brush getCurrentBrush() {
        return this.currentBrush;
    }

    /** 현재 브러시 설정 */
    @Override
    public final void setCurrentBrush(Brush brush) {
        this.currentBrush = brush;
    }

    /** 스티커 추가 (드로우매니저에 전달) */
    @Override
    public final void updateSticker(MaterialItem sticker, boolean addToDrawer) {
        // addToDrawer is ignored; the sticker always goes to the shown lists, subject to the item
        // limit.
        this.drawManager.addSticker(sticker);
    }

    /** 스티커 검색 */
    @Override
    public final MaterialItem findSticker(String id) {
        return this.drawManager.findSticker(id);
    }

    /** 세션 정보 반환 (렌더링 불필요) */
    @Override
    public final SvgItem getSessionInfo() {
        return null;
    }
}
