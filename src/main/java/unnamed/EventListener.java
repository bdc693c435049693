/*
 * Callback taking an integer event type code and an attached object, such as play data.
 */
package unnamed;

public interface EventListener {
    void onEvent(int eventType, Object data);
}
