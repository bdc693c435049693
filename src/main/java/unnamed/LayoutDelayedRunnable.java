/*
 * Redraws the canvas once; LayoutSizeListener posts it with a delay after resizing the drawing
 * view, and it reaches the editor through that listener's package-private field.
 */
package unnamed;

final class LayoutDelayedRunnable implements Runnable {
    private LayoutSizeListener layoutListener;

    LayoutDelayedRunnable(LayoutSizeListener layoutSizeListener) {
        this.layoutListener = layoutSizeListener;
    }

    @Override
    public final void run() {
        this.layoutListener.editor.drawController.drawView.requestRender(false);
    }
}
