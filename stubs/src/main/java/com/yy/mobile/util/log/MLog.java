// Stand-in for the host app's MLog: writes to android.util.Log.
package com.yy.mobile.util.log;

import android.util.Log;

public class MLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
