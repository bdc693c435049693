/*
 * Thin logging helper whose debug call passes straight to Log.d and returns its result.
 */
package unnamed;

import android.util.Log;

public final class AppLog {
    private static boolean enabled;

    public static int debug(String tag, String message) {
        return Log.d(tag, message);
    }
}
