// Stand-in for the host's ActivityCheckerUtils.
package com.yy.mobile.ui.utils;

import android.app.Activity;

public class ActivityCheckerUtils {
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
