// Stand-in for the host's SwipeDirection.
package com.duowan.mobile.basemedia.swipe;

public enum SwipeDirection {
    Up,
    Down
}
