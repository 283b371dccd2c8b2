// Stand-in for the host's DLViewingRoom: a room inside a parent room, sharing its components.
package com.duowan.mobile.basemedia.watchlive.activity;

import android.app.Activity;
import android.os.Bundle;

import com.duowan.mobile.basemedia.swipe.SwipeViewDelegate;
import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot;
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam;

public class DLViewingRoom implements IViewingRoom<IChannelBaseParam> {
    private final IViewingRoom<IChannelBaseParam> parent;

    public DLViewingRoom(IViewingRoom<IChannelBaseParam> parent) {
        this.parent = parent;
    }

    public IViewingRoom<IChannelBaseParam> getParent() {
        return parent;
    }

    @Override
    public Activity getActivity() {
        return parent.getActivity();
    }

    @Override
    public ComponentRoot getRoot() {
        return parent.getRoot();
    }

    @Override
    public SwipeViewDelegate getSwipeListener() {
        return parent.getSwipeListener();
    }

    @Override
    public void autoSwapToNextChannel() {
        parent.autoSwapToNextChannel();
    }

    public void onCreate(Bundle savedInstanceState) {
        getRoot().getMaker().createAll(getRoot());
        onAllUIComponentDone();
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onAllUIComponentDone() {
    }

    public void onEventBind() {
    }

    public void onEventUnBind() {
    }
}
