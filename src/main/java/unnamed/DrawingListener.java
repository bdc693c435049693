/*
 * Receives the controller's refresh, paused-touch and picked-color notifications.
 */
package unnamed;

public interface DrawingListener {

    void onRefresh();

    void onTouchStart();

    void onToolSelected(int color);

}
