/*
 * Wraps a reflective Method and calls it on a target object, passing no argument, the
 * LifecycleOwner, or the owner plus the event, as eventType selects. Equality and hashing use only
 * eventType and the method name. Methods with the same name but different declaring classes or
 * parameter types therefore count as equal.
 */
package unnamed;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ObserverMethod {

	private int eventType; /* 0 -- no args; 1 -- LifecycleOwner; 2 -- LifecycleOwner + Lifecycle.Event */

	final Method method;

	ObserverMethod(int eventType, Method method) {
		this.eventType = eventType;
		this.method = method;
		// This lets non-public observer methods be invoked.
		this.method.setAccessible(true);
	}

	final void invokeCallback(LifecycleOwner source, Lifecycle.Event e, Object mClass) {
		try {
			// An eventType other than 0, 1 or 2 invokes nothing.
			switch (this.eventType) {
				case 0:
					method.invoke(mClass);
					break;
				case 1:
					method.invoke(mClass, source);
					break;
				case 2:
					method.invoke(mClass, source, e);
					break;
			}
		} catch (InvocationTargetException ex) {
			// The exception is unwrapped so the RuntimeException carries the observer method's own
			// exception as its cause.
			throw new RuntimeException("Failed to call observer method", ex.getCause());
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ObserverMethod that = (ObserverMethod) obj;
		return this.eventType == that.eventType && method.getName().equals(
				that.method.getName());

	}

	@Override
	public final int hashCode() {
		return this.eventType * 31 + method.getName().hashCode();
	}
}
