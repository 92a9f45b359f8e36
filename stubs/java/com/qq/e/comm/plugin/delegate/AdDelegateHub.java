// Stand-in for the ad SDK, plugin side (nothing is fetched or rendered):
// the SDK's full-screen activity sends its events (key, type, payload) here, and they go to the
// listener registered under the key.
package com.qq.e.comm.plugin.delegate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdDelegateHub {
    public interface DelegateListener {
        void onEvent(String key, int eventType, Object obj);
    }

    private static final AdDelegateHub INSTANCE = new AdDelegateHub();

    private final Map<String, DelegateListener> listeners = new ConcurrentHashMap<>();

    public static AdDelegateHub getInstance() {
        return INSTANCE;
    }

    public void register(String key, DelegateListener listener) {
        listeners.put(key, listener);
    }

    public void sendEvent(String key, int eventType, Object obj) {
        DelegateListener listener = listeners.get(key);
        if (listener != null) {
            listener.onEvent(key, eventType, obj);
        }
    }
}
