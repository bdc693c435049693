/*
 * Registering these two empty shadows replaces Robolectric's own shadows of TabHost and TabSpec,
 * and because they add no methods, the real platform code runs for both.
 */
package kr.co.jaldaro;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The platform's TabHost as a phone runs it: Robolectric's own shadow looks the TabWidget up in the activity
 * instead of in the TabHost and keeps the tabs (and their indicators) apart from the views, so this one and
 * {@link Spec} let the real classes run.
 */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
