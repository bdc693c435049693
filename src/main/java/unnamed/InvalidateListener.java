/*
 * Redraw hook for animations, named after View's thread-safe postInvalidate.
 */
package unnamed;

/**
 * Asked to redraw when an animation shows another frame; may be called from any thread.
 */
public interface InvalidateListener {

    void postInvalidate();

}
