// Stand-in for the host's RxUtils: an error consumer that logs.
package com.yy.mobile.util;

import com.yy.mobile.util.log.MLog;

import io.reactivex.functions.Consumer;

public class RxUtils {
    public static Consumer<Throwable> errorConsumer(final String tag, final String message) {
        return t -> MLog.error(tag, message + ": " + t);
    }
}
