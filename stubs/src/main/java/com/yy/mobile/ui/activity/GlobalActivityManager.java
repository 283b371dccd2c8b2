// Stand-in for the host's GlobalActivityManager: whether an activity of the app is resumed.
package com.yy.mobile.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class GlobalActivityManager {
    private static int resumed;

    public static void init(Application app) {
        resumed = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { resumed++; }
            public void onActivityPaused(Activity a) { resumed--; }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    public static boolean isResumed() {
        return resumed > 0;
    }
}
