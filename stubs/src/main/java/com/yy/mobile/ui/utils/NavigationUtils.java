// Stand-in for the host's NavigationUtils.
package com.yy.mobile.ui.utils;

import android.app.Activity;
import android.content.Intent;

public class NavigationUtils {
    public static void slideStartActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
