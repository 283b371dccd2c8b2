// Stand-in for the host's user core (an interface there): the cache of users' details and the signed-in user's.
package com.yymobile.core.user;

import java.util.HashMap;
import java.util.Map;

public class IUserCore {
    private final Map<Long, UserInfo> cache = new HashMap<>();
    private UserInfo cacheLoginUserInfo;

    public UserInfo getCacheUserInfoByUid(long uid) {
        return cache.get(uid);
    }

    public UserInfo getCacheLoginUserInfo() {
        return cacheLoginUserInfo;
    }

    public void cacheUserInfo(UserInfo info, boolean isLoginUser) {
        cache.put(info.userId, info);
        if (isLoginUser) {
            cacheLoginUserInfo = info;
        }
    }
}
