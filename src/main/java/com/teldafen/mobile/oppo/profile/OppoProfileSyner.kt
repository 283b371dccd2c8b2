/*
 * Keeps fetched oppo profiles in the host's profile cache. init subscribes to join-success events,
 * and also syncs at once if the user is already in a channel, so a room opened mid-channel does
 * not wait for the next join. Each sync requests the profile of the current top mic user.
 * requestProfile caches every successful answer, and other code later reads the cached profile
 * from there. unInit disposes the join subscription and any pending sync; calling init twice
 * without unInit subscribes twice.
 */
package com.teldafen.mobile.oppo.profile

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs
import com.yy.mobile.util.RxUtils
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.ChannelState
import com.yymobile.core.profile.IProfileCore
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * Keeps oppo profiles, fetched over the ent core, in the host's profile cache: the anchor's on each
 * join while a room is open, and any user's that is requested.
 */
object OppoProfileSyner {

    private const val TAG = "OppoProfileSyner"

    private val disposables = CompositeDisposable()

    fun init() {
        disposables.add(RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java)
            .subscribe { syncAnchor() })
        if (ICoreManagerBase.getChannelLinkCore().channelState == ChannelState.In_Channel) {
            syncAnchor()
        }
    }

    fun unInit() {
        disposables.clear()
    }

    private fun syncAnchor() {
        val anchorUid = ICoreManagerBase.getChannelLinkCore().currentTopMicId
        // Ids of 0 or less are skipped, and no request is sent.
        if (anchorUid > 0) {
            // The request is added to disposables so that unInit also cancels a sync still waiting
            // for its answer.
            disposables.add(requestProfile(anchorUid).subscribe({}, RxUtils.errorConsumer(TAG, "sync $anchorUid")))
        }
    }

    fun requestProfile(uid: Long): Single<OppoEntUserInfo> =
        ICoreManagerBase.getEntCore().sendAsFlowable(OppoEntUserInfo::class.java, ProfileReq(uid))
            .singleOrError()
            .doOnSuccess { ICoreManagerBase.getCore(IProfileCore::class.java).cacheProfileInfo(it) }
}

data class ProfileReq(val uid: Long)
