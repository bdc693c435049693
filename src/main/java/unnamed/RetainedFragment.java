package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A simple non-UI Fragment that stores a single Object and is retained over configuration changes.
 */
public final class RetainedFragment extends Fragment {
    
    Object state;

    public RetainedFragment() {
        super();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps state alive across configuration changes instead of
        // recreating the fragment.
        setRetainInstance(true);
    }
}
