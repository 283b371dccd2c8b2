// Stand-in for the host's profile core (an interface there): the cache of users' profiles.
package com.yymobile.core.profile;

import java.util.HashMap;
import java.util.Map;

public class IProfileCore {
    private final Map<Long, EntUserInfo> cache = new HashMap<>();

    public EntUserInfo getCachedProfileInfo(long uid) {
        return cache.get(uid);
    }

    public void cacheProfileInfo(EntUserInfo info) {
        cache.put(info.uid, info);
    }
}
