/*
 * Routes three bus events to an OppoAudienceViewingRoom. bindEvent subscribes the room's join,
 * leave and vertical-swipe handlers, one subscription per event type, and unBindEvent drops them.
 * All subscriptions share one CompositeDisposable, so unBindEvent ends all three at once.
 */
package com.teldafen.mobile.oppo.template.audience;

import com.duowan.mobile.entlive.events.ITouchComponentClient_onSwipeVertical_EventArgs;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Subscribes OppoAudienceViewingRoom's @BusEvent methods (all sync) to the RxBus, as the host's generated binders do.
 */
public class OppoAudienceViewingRoom$$EventBinder implements EventBinder {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void bindEvent(Object target) {
        // The cast fails with ClassCastException for any other target.
        OppoAudienceViewingRoom room = (OppoAudienceViewingRoom) target;
        RxBus bus = RxBus.getDefault();
        disposables.add(bus.register(IChannelLinkClient_onJoinChannelSuccess_EventArgs.class).subscribe(room::onJoinChannelSuccess));
        disposables.add(bus.register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class).subscribe(room::onLeaveCurrentChannel));
        disposables.add(bus.register(ITouchComponentClient_onSwipeVertical_EventArgs.class).subscribe(room::onSwipeVertical));
    }

    @Override
    public void unBindEvent() {
        // clear() disposes the subscriptions but leaves the container usable, so a later bindEvent
        // can add new ones.
        disposables.clear();
    }
}
