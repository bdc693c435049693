/*
 * Holds text tool settings; the constructor calls reset, so a new style starts from the same
 * defaults that reset restores. setText derives textKey, which is the text tagged with a font
 * name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

public final class TextStyle extends TaskRunner {

    public String textKey;

    public int textColor = Color.BLACK;
    public String text;

    public boolean showShadow = false;
    public int textSize = 70;
    public int outlineSize = 0;

    public int textAlign;
    public int secondaryColor = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int outlineColor = ViewGroup.LayoutParams.WRAP_CONTENT;

    public float rotation;

    public TextStyle() {
        this.reset();
    }

    /** 스타일 초기화 */
    public final void reset() {
        this.width = 0;
        this.secondaryColor = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.outlineColor = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.scale = 1;
        this.textAlign = Gravity.CENTER;
        this.outlineSize = 0;
        this.textColor = Color.BLACK;
        this.textSize = 70;
        this.text = null;
        this.rotation = 0;
        this.showShadow = false;
    }

    /** 텍스트 설정 */
    public final void setText(String text, boolean addToRecent) {
        // Text may end in a "^font|" tag: when a '|' is present, the font is taken between the
        // last '^' and the last '|', e.g. "Hi^Serif|" gives Serif; otherwise FontLoader supplies
        // it. text must not be null.
        int lastIndex = text.lastIndexOf('^');
        int pipeIndex = text.lastIndexOf('|');
        String fontName;

        if (pipeIndex != -1) {
            fontName = text.substring(lastIndex + 1, pipeIndex);
        } else {
            Context context = AppUtils2.activity;
            fontName = FontLoader.readFontName(context, text);
        }
        // 폰트 이름이 텍스트에 없으면 추가
        String displayName = text.contains(fontName + "") ? text : text + '^' + fontName + '|';
        this.textKey = displayName;
        if (this.textKey != null && addToRecent) {
            AppUtils2.addRecentFont(this.textKey);
        }
    }
}
