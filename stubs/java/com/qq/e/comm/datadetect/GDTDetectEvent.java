// Stand-in for the ad SDK (an ad network that always fills; nothing is fetched or rendered):
// a data detector event: a name and its values.
package com.qq.e.comm.datadetect;

import java.util.LinkedHashMap;
import java.util.Map;

public class GDTDetectEvent {
    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public GDTDetectEvent(String name) {
        this.name = name;
    }

    public GDTDetectEvent put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return name + " " + values;
    }
}
