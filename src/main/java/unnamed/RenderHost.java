/*
 * Operations a step renderer calls on its host: getting canvases, the current brush and the text
 * style, finding stickers, and adding brushes, stickers and layers. DrawRenderer implements it for
 * offscreen rendering.
 */
package unnamed;

import android.graphics.Canvas;

/**
 * 드로잉 렌더링 호스트 (인터페이스)
 * */
public interface RenderHost {

    Canvas getCanvas();

    Canvas getDrawCanvas();

    TextStyle getTextStyle();

    Brush getCurrentBrush();

    MaterialItem findSticker(String materialId);

    SvgItem getSessionInfo();

    void setTextStyle(TextStyle textStyle);

    void addBrush(Brush brush, boolean isEraser);

    void setCurrentSticker(MaterialItem sticker);

    void addSticker(MaterialItem sticker, boolean keepPosition);

    void addSprite(DrawStepLayer stickerLayer, boolean keepPosition);

    void setCurrentBrush(Brush brush);

    void updateSticker(MaterialItem substitute, boolean addToDrawer);
}
