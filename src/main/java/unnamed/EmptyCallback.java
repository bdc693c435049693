/*
 * Callback whose onLoaded does nothing; the controller it receives is stored but never read.
 */
package unnamed;

public final class EmptyCallback implements Callback {

    private DrawingController2 controller;

    public EmptyCallback(DrawingController2 controller) {
        this.controller = controller;
    }

    @Override
    public final void onLoaded() {
        // nothing to do
    }
}
