// Stand-in for the host's plug-in bridge: the APIs that the hosting OPPO app registers.
package com.yy.mobile.replugin;

import java.util.HashMap;
import java.util.Map;

public class ApiBridge {
    private static final Map<Class<?>, Object> apis = new HashMap<>();

    public static <T> void register(Class<T> cls, T api) {
        apis.put(cls, api);
    }

    public static <T> T getApi(Class<T> cls) {
        return cls.cast(apis.get(cls));
    }
}
