/*
 * Lists the same two attribute ids in one array, with constants giving each one's index into it.
 */
package at.markushi.circlebutton;

public final class R$styleable {
        public static final int[] CircleButton = { 0x7f040084, 0x7f040085 };
        public static final int CircleButton_cb_color = 0x00000000;
        public static final int CircleButton_cb_pressedRingWidth = 0x00000001;

        private R$styleable() {}
    }
