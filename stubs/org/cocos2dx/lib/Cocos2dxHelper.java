/* Stand-in for the cocos2d-x engine's helper: its local key-value store of integers, kept in a map. */
package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxHelper {
    /**
     * Unlike the engine's store, lost when the app exits.
     */
    private static final Map<String, Integer> integers = new HashMap<String, Integer>();

    public static synchronized int getIntegerForKey(String key, int defaultValue) {
        Integer value = integers.get(key);
        return value == null ? defaultValue : value;
    }

    public static synchronized void setIntegerForKey(String key, int value) {
        integers.put(key, value);
    }
}
