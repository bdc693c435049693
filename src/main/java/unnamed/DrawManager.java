/*
 * Keeps the drawing's items in four lists. visibleItems holds brushes, stickers and layers in add
 * order, stickers holds the shown stickers, hiddenStickers holds stickers moved out of view, and
 * tempItems is emptied on every successful add. Each add method refuses new items once
 * visibleItems reaches the limit and notifies fullListener instead. Rendering is split into
 * drawHiddenStickers, drawBrushes and drawVisible, each walking its list in order.
 */
package unnamed;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * 드로우 객체 관리자
 * */
public final class DrawManager {

    /**
     * Cap on visibleItems; once it holds 500 items, an add call drops the new item and only calls
     * onFull.
     */
    static final int MAX_ACTIONS_COUNT = 500;
    // 표시할 이벤트 목록 (브러시/이미지/스티커)
    public List<StepEvent> visibleItems = new ArrayList<>();
    // 임시
    public List<StepEvent> tempItems = new ArrayList<>();
    // 스티커 목록
    public List<MaterialItem> stickers = new ArrayList<>();
    // 숨김 스티커 목록
    private List<MaterialItem> hiddenStickers = new ArrayList<>();

    ItemListener listener;
    FullListener fullListener;

    /** ID 에 해당하는 스티커 찾기 */
    public final MaterialItem findSticker(String materialId) {
        // 표시 스티커 먼저 검색
        for (int index = stickers.size() - 1; index >= 0; index--) {
            // Both searches go from the last-added sticker backward, so the newest match wins; ids
            // compare case-insensitively, and stickers with a null id never match.
            MaterialItem sticker = stickers.get(index);
            String stickerId = sticker.getMaterialId();
            if (stickerId != null && stickerId.equalsIgnoreCase(materialId)) {
                return sticker;
            }
        }
        // 숨김 스티커 검색
        for (int index = hiddenStickers.size() - 1; index >= 0; index--) {
            MaterialItem sticker = hiddenStickers.get(index);
            String stickerId = sticker.getMaterialId();
            if (stickerId != null && stickerId.equalsIgnoreCase(materialId)) {
                return sticker;
            }
        }
        return null;
    }

    /** 좌표 위 스티커 이름 검색 */
    public final String nameAt(float x, float y) {
        String result = null;

        // 역순 검색 (위에서부터)
        for (int index = stickers.size() - 1; index >= 0; index--) {
            MaterialItem sticker = stickers.get(index);
            // Only shown stickers are hit-tested, newest first, so the topmost one under the point
            // wins; null is returned if none contains it.
            if (sticker.containsHandle(x, y)) {
                result = sticker.getMaterialId();
                break;
            }
        }
        return result;
    }

    /** 표시 중인 스티커 커밋 */
    public final void tickAll() {
        if (this.stickers != null) {
            for (int i = 0; i < this.stickers.size(); i++) {
                StepEvent item = this.stickers.get(i);
                // Only stickers still in visibleItems are committed. Others in the list are
                // skipped here.
                if (!this.visibleItems.contains(item) || item.isCommitted()) continue;
                item.commit();
            }
        }
    }

    /** 브러시 그리기 */
    public final void drawBrushes(Canvas canvas) {
        if (this.visibleItems != null) {
            for (int i = 0; i < this.visibleItems.size(); i++) {
                StepEvent item = this.visibleItems.get(i);
                // Non-brush items and brushes whose isCommitted is true are skipped.
                if (!(item instanceof Brush) || item.isCommitted()) continue;
                Brush brush = (Brush) item;
                // prepare rebuilds the paint from the brush's current color, width and alpha
                // before each draw; ArrowBrush and CrayonBrush keep their recorded geometry across
                // it.
                brush.prepare();   // 브러시 다시 준비
                item.drawTo(canvas);
            }
        }
    }

    /** 브러시 추가 */
    public final void addBrush(Brush brush) {
        if (this.visibleItems.size() >= MAX_ACTIONS_COUNT) {
            if (this.fullListener != null) this.fullListener.onFull();
        } else {
            this.tempItems.clear();
            this.visibleItems.add(brush);
        }
    }

    /** 스티커 삭제 */
    public final void removeSticker(MaterialItem sticker) {
        if (sticker == null) return;

        // The sticker is released before it is taken out of all four lists.
        sticker.reset2();
        this.stickers.remove(sticker);
        this.hiddenStickers.remove(sticker);
        this.visibleItems.remove(sticker);
        this.tempItems.remove(sticker);
    }

    /** 스티커 추가 */
    public final void addSticker(MaterialItem sticker) {
        if (this.visibleItems.size() >= MAX_ACTIONS_COUNT) {
            if (this.fullListener != null) this.fullListener.onFull();
        } else {
            this.tempItems.clear();
            // refresh runs before the sticker joins both visibleItems and stickers.
            sticker.refresh();
            this.visibleItems.add(sticker);
            this.stickers.add(sticker);
        }
    }

    /** 레이어 추가 */
    public final void addSprite(DrawStepLayer stickerLayer) {
        if (this.visibleItems.size() >= MAX_ACTIONS_COUNT) {
            if (this.fullListener != null) this.fullListener.onFull();
        } else {
            this.tempItems.clear();
            // Layers go only into visibleItems; drawVisible walks the stickers list, so it does
            // not draw items added here.
            this.visibleItems.add(stickerLayer);
        }
    }

    /**
     * 활성화 스티커 존재 여부 확인
     * */
    public final boolean hasActiveSticker() {
        for (int index = stickers.size() - 1; index >= 0; index--) {
            MaterialItem sticker = stickers.get(index);
            // Only shown stickers are checked; hidden ones never count as active.
            if (sticker.isInteractive()) return true;
        }
        return false;
    }

    /** 모든 그리기 객체 완전 초기화 */
    public final void clearAll() {
        for (StepEvent visibleItem : this.visibleItems) {
            if (visibleItem instanceof Brush) {
                // Only brushes in visibleItems and tempItems get reset2; other items there are
                // just dropped, and stickers are released through their own lists below.
                visibleItem.reset2();
            }
        }
        this.visibleItems.clear();
        for (StepEvent tempItem : this.tempItems) {
            if (tempItem instanceof Brush) {
                tempItem.reset2();
            }
        }
        this.tempItems.clear();
        for (MaterialItem sticker : this.stickers) {
            sticker.reset2();      // 스티커 메모리 해제
        }
        this.stickers.clear();
        for (MaterialItem sticker : this.hiddenStickers) {
            sticker.reset2();
        }
        this.hiddenStickers.clear();
    }

    /** 스티커 상태 리프레시 (비활성화) */
    public final void refreshStickers() {
        for (MaterialItem character : stickers) {
            character.deactivate();
        }
    }

    /** 표시 객체 렌더링 */
    public final void drawVisible(Canvas canvas) {
        if (this.stickers != null) {
            for (int i = 0; i < this.stickers.size(); i++) {
                StepEvent item = this.stickers.get(i);
                // Drawn in stickers order, so later-added stickers cover earlier ones; a sticker
                // is drawn only while it is also in visibleItems and not committed.
                if (!this.visibleItems.contains(item) || item.isCommitted()) continue;
                item.drawTo(canvas);
            }
        }
    }

    /** 스티커 숨기기 */
    public final void hideSticker(MaterialItem item) {
        // The item is moved from stickers to hiddenStickers, where findSticker still finds it.
        this.stickers.remove(item);
        this.visibleItems.remove(item);
        this.tempItems.remove(item);
        this.hiddenStickers.add(item);
    }

    /** 숨김 스티커 그리기 */
    public final void drawHiddenStickers(Canvas canvas) {
        for (int i = 0; i < this.hiddenStickers.size(); i++) {
            MaterialItem sticker = this.hiddenStickers.get(i);
            // Every hidden sticker is drawn, in the order it was hidden, with no commit check.
            sticker.drawTo(canvas);
        }
    }
}
