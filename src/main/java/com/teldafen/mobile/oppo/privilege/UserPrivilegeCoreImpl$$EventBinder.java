/*
 * Binds a UserPrivilegeCoreImpl to the bus. bindEvent subscribes its onJoinChannelSuccess to
 * join-success events, delivered on the main thread, and unBindEvent drops that subscription.
 * Calling bindEvent twice without unBindEvent subscribes the handler twice.
 */
package com.teldafen.mobile.oppo.privilege;

import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Subscribes UserPrivilegeCoreImpl's @BusEvent methods to the RxBus, as the host's generated binders do.
 */
public class UserPrivilegeCoreImpl$$EventBinder implements EventBinder {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void bindEvent(Object target) {
        // Any other target type throws ClassCastException here.
        UserPrivilegeCoreImpl core = (UserPrivilegeCoreImpl) target;
        disposables.add(RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(core::onJoinChannelSuccess));
    }

    @Override
    public void unBindEvent() {
        // clear, unlike dispose, leaves the container usable, so the same binder can bind again
        // later.
        disposables.clear();
    }
}
