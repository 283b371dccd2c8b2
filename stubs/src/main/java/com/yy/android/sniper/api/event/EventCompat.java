// Stand-in for the host's EventCompat: an empty marker of classes that bind bus events.
package com.yy.android.sniper.api.event;

public interface EventCompat {
}
