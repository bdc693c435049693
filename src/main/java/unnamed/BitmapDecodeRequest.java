/*
 * Carries the options for one bitmap decode together with a state that starts as ALLOW and can be
 * set to CANCEL; toString renders both for logging.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.android.camera.BitmapManager;

public final class BitmapDecodeRequest {
    public BitmapFactory.Options options;
    public boolean fromCache;

    public BitmapManager.State state = BitmapManager.State.ALLOW;

    private BitmapDecodeRequest() {}

    // The byte parameter only tells this constructor apart from the private one.
    public BitmapDecodeRequest(byte marker) {
        this();
    }

    @Override
    public final String toString() {
        // Any state other than CANCEL or ALLOW prints as "?".
        return "thread state = " + (state == BitmapManager.State.CANCEL ? "Cancel" :
                state == BitmapManager.State.ALLOW ? "Allow" : "?") + ", options = " + options;
    }
}
