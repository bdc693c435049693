package unnamed;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Callback interface that receives a list of Uris.
 */
public interface UriCallback {

    /**
     * Called with the list of Uris.
     *
     * @param uris A list of Uris.
     */
    void onUrisSelected(ArrayList<Uri> uris);
}
