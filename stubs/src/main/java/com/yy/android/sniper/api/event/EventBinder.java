// Stand-in for the host's EventBinder: what the generated <Class>$$EventBinder classes implement.
package com.yy.android.sniper.api.event;

public interface EventBinder {
    void bindEvent(Object target);

    void unBindEvent();
}
