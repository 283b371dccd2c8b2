// Stand-in for the host's sign-in state: logged out until the start, an example or a test signs a user in.
package com.yy.mobile.bizmodel.login;

import android.app.Activity;

public class LoginUtil {
    private static long uid;
    private static String unionOpenId;

    public static void login(long userId, String openId) {
        uid = userId;
        unionOpenId = openId;
    }

    public static void logout() {
        uid = 0;
        unionOpenId = null;
    }

    public static boolean isLogined() {
        return uid > 0;
    }

    public static long getUid() {
        return uid;
    }

    public static String getUnionOpenId() {
        return unionOpenId;
    }

    /** True when signed in; the host would open its sign-in screen otherwise. */
    public static boolean checkLoginStatus(Activity activity) {
        return isLogined();
    }
}
