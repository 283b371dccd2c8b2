// Stand-in for the host's @BusEvent: marks a method that an event binder subscribes to the RxBus.
package com.yy.android.sniper.annotation.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface BusEvent {
    boolean sync() default false;
}
