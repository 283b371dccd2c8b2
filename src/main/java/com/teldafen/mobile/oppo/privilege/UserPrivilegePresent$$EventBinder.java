/*
 * Binds a UserPrivilegePresent to three bus events: the join-channel SVGA event, the level-up SVGA
 * event, and leaving the current channel. Every subscription goes into this binder's
 * CompositeDisposable, and unBindEvent clears them together. Calling bindEvent again without
 * unBindEvent subscribes every handler a second time.
 */
package com.teldafen.mobile.oppo.privilege;

import com.teldafen.mobile.oppo.privilege.events.Oppo_JoinChannelSVGA_EventArgs;
import com.teldafen.mobile.oppo.privilege.events.Oppo_LevelUpSVGA_EventArgs;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Subscribes UserPrivilegePresent's @BusEvent methods to the RxBus, as the host's generated binders do.
 */
public class UserPrivilegePresent$$EventBinder implements EventBinder {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void bindEvent(Object target) {
        // Any other target type throws ClassCastException here.
        UserPrivilegePresent present = (UserPrivilegePresent) target;
        RxBus bus = RxBus.getDefault();
        disposables.add(bus.register(Oppo_JoinChannelSVGA_EventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(present::onJoinChannelSVGAEvent));
        disposables.add(bus.register(Oppo_LevelUpSVGA_EventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(present::onLevelUpSVGAEvent));
        // Unlike the two SVGA events, this one has no observeOn, so leaveCurrentChannel runs on
        // whichever thread posts the event.
        disposables.add(bus.register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class)
                .subscribe(present::leaveCurrentChannel));
    }

    @Override
    public void unBindEvent() {
        // clear, unlike dispose, lets this binder bind again after unbinding.
        disposables.clear();
    }
}
