// Stand-in for the host's IViewingRoom: a live room.
package com.duowan.mobile.basemedia.watchlive.activity;

import android.app.Activity;

import com.duowan.mobile.basemedia.swipe.SwipeViewDelegate;
import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot;
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam;

public interface IViewingRoom<P extends IChannelBaseParam> {
    Activity getActivity();

    ComponentRoot getRoot();

    SwipeViewDelegate getSwipeListener();

    void autoSwapToNextChannel();
}
