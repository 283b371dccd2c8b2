// Stand-in for the host's AudienceLiveViewingRoom: the parent room, with the slide list.
package com.yy.mobile.ui.ylink;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.duowan.mobile.basemedia.swipe.SwipeViewDelegate;
import com.duowan.mobile.basemedia.watchlive.activity.IViewingRoom;
import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot;
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam;
import com.yymobile.core.channel.slipchannel.SlipChannelInfo;
import com.yymobile.core.channel.slipchannel.SlipParam;
import com.yymobile.core.slipchannel.SlipChannel;

import java.util.ArrayList;

public class AudienceLiveViewingRoom implements IViewingRoom<IChannelBaseParam> {
    private final FragmentActivity activity;
    private final ComponentRoot root;
    private final SlipParam slipParam = new SlipParam();
    private SlipChannelInfo slipChannelInfo = new SlipChannelInfo(new ArrayList<>(), 0);
    private SlipChannelDelegate slipChannelDelegate;
    private SlipChannel slipChannel;
    private SwipeViewDelegate swipeListener;

    public AudienceLiveViewingRoom(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.root = new ComponentRoot(activity, containerId);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public ComponentRoot getRoot() {
        return root;
    }

    @Override
    public SwipeViewDelegate getSwipeListener() {
        return swipeListener;
    }

    public void setSwipeListener(SwipeViewDelegate listener) {
        swipeListener = listener;
    }

    public void setSlipChannelDelegate(SlipChannelDelegate delegate) {
        slipChannelDelegate = delegate;
    }

    public void setSlipChannelInfo(SlipChannelInfo info) {
        slipChannelInfo = info;
        if (slipChannel != null) {
            slipChannel.setData(info);
        }
    }

    // Made once by the delegate; null while no delegate is set.
    public SlipChannel getmSlipChannel() {
        if (slipChannel == null && slipChannelDelegate != null) {
            slipChannel = slipChannelDelegate.getSlipChannel(slipChannelInfo, slipParam);
        }
        return slipChannel;
    }

    @Override
    public void autoSwapToNextChannel() {
        SlipChannel channel = getmSlipChannel();
        if (channel != null) {
            channel.moveToNext();
        }
    }

    public interface SlipChannelDelegate {
        SlipChannel getSlipChannel(SlipChannelInfo slipChannelInfo, SlipParam param);
    }
}
