/*
 * Keeps one lazily created shared instance that maps each string tag to a single listener, and
 * forwards any event sent under a tag to that listener.
 */
package com.zenvoro.kkh.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * 监听Bus. tag + Object实现
 */
public class EventListenerBus {

    private Map<String, EventListener> eventListeners = new HashMap<String, EventListener>();
    private static EventListenerBus instance;

    private EventListenerBus() {
    }

    public static EventListenerBus getInstance() {
        if (instance == null) {
            instance = new EventListenerBus();
        }
        return instance;
    }

    /**
     * A second registration under the same tag replaces the earlier listener.
     */
    public void addEventListener(String tag, EventListener eventListener) {
        eventListeners.put(tag, eventListener);
    }

    public void removeListener(String tag) {
        if (eventListeners!=null && eventListeners.containsKey(tag)) {
            eventListeners.remove(tag);
        }
    }

    /**
     * Does nothing when no listener is registered for the tag; the value is handed unchecked to
     * the listener's raw type.
     */
    public <T> void sendEvent(String tag, T t) {
        if (instance != null && instance.getEventListener(tag) != null) {
            instance.getEventListener(tag).onEventListener(tag, t);
        }
    }

    private EventListener getEventListener(String tag) {
        return eventListeners.get(tag);
    }

    public interface EventListener<T> {
        public void onEventListener(String tag, T t);
    }
}
