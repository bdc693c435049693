/*
 * Groups observer methods by the lifecycle event they listen for and invokes each group in reverse
 * list order. The constructor inverts the given method-to-event map into observersByEvent,
 * appending methods in the map's iteration order.
 */
package unnamed;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LifecycleDispatcher {

    final Map<ObserverMethod, Lifecycle.Event> observerEvents;
    public final Map<Lifecycle.Event, List<ObserverMethod>> observersByEvent;

    LifecycleDispatcher(Map<ObserverMethod, Lifecycle.Event> observerEvents) {
        this.observerEvents = observerEvents;
        this.observersByEvent = new HashMap<>();

        for (Map.Entry<ObserverMethod, Lifecycle.Event> entry : observerEvents.entrySet()) {
            Lifecycle.Event event = entry.getValue();
            List<ObserverMethod> observerMethods = observersByEvent.get(event);
            if (observerMethods == null) {
                observerMethods = new ArrayList<>();
                observersByEvent.put(event, observerMethods);
            }
            observerMethods.add(entry.getKey());
        }
    }

    /**
     * A null list means the event has no observers; otherwise the last method in the list runs
     * first.
     */
    public static void dispatchEvent(List<ObserverMethod> sortedIndices, LifecycleOwner listener, Lifecycle.Event event, Object method) {
        if (sortedIndices != null) {
            for (int i = sortedIndices.size() - 1; i >= 0; --i) {
                sortedIndices.get(i).invokeCallback(listener, event, method);
            }
        }
    }
}
