/*
 * Holds the integer ids of the two attributes, cb_color and cb_pressedRingWidth.
 */
package at.markushi.circlebutton;

public final class R$attr {
        public static final int cb_color = 0x7f040084;
        public static final int cb_pressedRingWidth = 0x7f040085;

        private R$attr() {}
    }
