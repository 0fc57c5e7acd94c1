// Stand-in for the host: Fabric API's Event, a list of listeners behind one invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerFactory) {
        invoker = invokerFactory.apply(listeners);
        ALL.add(this);
    }

    public void register(T listener) { listeners.add(listener); }
    public T invoker() { return invoker; }

    /**
     * Fabric's Event offers no way to remove listeners.
     */
    public static void clearAll() { ALL.forEach(e -> e.listeners.clear()); }
}
