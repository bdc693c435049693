/*
 * Holds one text range from start to end, plus what to apply to it: a ParcelableSpan, a
 * CharacterStyle, or a URL with its ItemTarget, each set by its own constructor. Separately, it
 * keeps one static KProgressHUD for the whole process, which show creates on first use and reuses
 * until dismiss releases it.
 */
package unnamed;

import android.content.Context;
import android.text.ParcelableSpan;
import android.text.style.CharacterStyle;
import android.view.Window;

import com.kaopiz.kprogresshud.KProgressHUD;

public class StyledSpan {
    private static KProgressHUD hud;
    public CharacterStyle characterStyle;
    public int end;
    /**
     * Only the URL constructor keeps this default; the other two overwrite it.
     */
    public int spanFlags = 33;
    public int start;
    public ParcelableSpan span;
    public ItemTarget target;
    public String url;

    public StyledSpan(int start, int end, ParcelableSpan span, int spanFlags) {
        this.start = start;
        this.end = end;
        this.span = span;
        this.spanFlags = spanFlags;
    }

    public StyledSpan(int start, int end, CharacterStyle characterStyle, int spanFlags) {
        this.start = start;
        this.end = end;
        this.characterStyle = characterStyle;
        this.spanFlags = spanFlags;
    }

    public StyledSpan(int start, int end, String url, ItemTarget target) {
        this.start = start;
        this.end = end;
        this.url = url;
        this.target = target;
    }

    public static void dismiss() {
        if (hud != null) {
            hud.a_2();
            // Cleared so that the next show builds a fresh HUD.
            hud = null;
        }
    }

    public static void show(Context context, String message, Window window) {
        // If a HUD is already held, it gets the new message and no second HUD is built.
        if (hud != null) {
            hud.a(message);
            return;
        }
        KProgressHUD progressHud = KProgressHUD.a(context).a(KProgressHUD.Style.SPIN_INDETERMINATE).a(message).a(false);
        progressHud.a_4 = 0.75f;
        progressHud.a = window;
        progressHud.b = 2;
        hud = progressHud;
        hud.a();
    }
}
