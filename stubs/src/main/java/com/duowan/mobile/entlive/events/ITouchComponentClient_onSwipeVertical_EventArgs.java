// Stand-in for the host's ITouchComponentClient_onSwipeVertical_EventArgs: the bus event of a vertical swipe.
package com.duowan.mobile.entlive.events;

import com.duowan.mobile.basemedia.swipe.SwipeDirection;

public class ITouchComponentClient_onSwipeVertical_EventArgs {
    private final SwipeDirection direction;

    public ITouchComponentClient_onSwipeVertical_EventArgs(SwipeDirection direction) {
        this.direction = direction;
    }

    public SwipeDirection getDirection() {
        return direction;
    }
}
