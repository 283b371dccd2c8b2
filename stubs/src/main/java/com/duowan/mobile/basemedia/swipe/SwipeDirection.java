// Stand-in for the host's SwipeDirection: the direction of a vertical swipe between rooms.
package com.duowan.mobile.basemedia.swipe;

public enum SwipeDirection {
    Up,
    Down
}
