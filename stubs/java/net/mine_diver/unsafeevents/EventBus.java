// Stand-in for unsafeevents' event bus: the static @EventListener methods of registered classes,
// each called with the events its one parameter accepts, in the order they were registered.
package net.mine_diver.unsafeevents;

import net.mine_diver.unsafeevents.listener.EventListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class EventBus {
    private final List<Method> listeners = new ArrayList<>();

    public void register(Class<?> owner) {
        for (Method method : owner.getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventListener.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1) {
                method.setAccessible(true);
                listeners.add(method);
            }
        }
    }

    public <T> T post(T event) {
        for (Method method : listeners) {
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("listener " + method + " failed", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }
}
