/*
 * Loads and changes what a personal card shows for one user, mUid, which initData reads from the
 * card's arguments. initData requests the profile and shows any cached user info at once. For an
 * anchor it also asks for the fans count, and, when a signed-in user views someone else, the
 * subscribe state. Every answer is observed on the main thread and reaches the view only while one
 * is attached. hasSubscribed is set by the status query and flipped by changeSubscribeStatus; it
 * decides whether the next change subscribes or unsubscribes. Requests tied to the card go into
 * one CompositeDisposable, which onDestroy clears; manager requests are left out of it.
 */
package com.teldafen.mobile.oppo.personalcard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.teldafen.mobile.oppo.R
import com.teldafen.mobile.oppo.core.IOppoSubscribeCore
import com.teldafen.mobile.oppo.profile.OppoProfileSyner
import com.teldafen.mobile.oppo.utils.OPUserInfoUtil
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.util.RxUtils
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.profile.IProfileCore
import com.yymobile.core.user.IUserCore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class OppoPersonalCardPresenter : MvpPresenter<IPersonalCardView>() {

    companion object {
        private const val TAG = "OppoPersonalCardPresenter"
    }

    /**
     * Zero until initData reads the arguments; every request is sent for this uid.
     */
    var mUid: Long = 0
    var isAnchor = false
    var fromType = 0
    var isReplay = false
    var isAdmin = false
    /**
     * False until the status query answers, so a change made before then sends a subscribe.
     */
    private var hasSubscribed = false
    private val disposables = CompositeDisposable()

    fun initData(arguments: Bundle?) {
        // Without arguments nothing is loaded and mUid stays 0.
        arguments ?: return
        mUid = arguments.getLong("personal_card_uid")
        val icon = arguments.getString("personal_card_icon") ?: ""
        isAnchor = arguments.getBoolean("personal_card_is_anchor")
        fromType = arguments.getInt("personal_card_from_type")
        isReplay = arguments.getBoolean("personal_card_is_replay")
        val channelCore = ICoreManagerBase.getChannelLinkCore()
        val myUid = LoginUtil.getUid()
        // The viewer must be signed in, must not be looking at their own card, and must be either
        // the channel owner or in the admin list. Example: viewer 1001, who owns the channel, gets
        // true on the card of 2002 and false on their own card.
        isAdmin = LoginUtil.isLogined() && mUid != myUid &&
            (channelCore.channelOwUid == myUid || channelCore.currentChannelAdminListInfo.channelAdminList.contains(myUid))

        disposables.add(OppoProfileSyner.requestProfile(mUid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.initView(it, icon) }, RxUtils.errorConsumer(TAG, "profile of $mUid")))
        // Cached user info is shown right away, without a request, ahead of the profile answer.
        ICoreManagerBase.getCore(IUserCore::class.java).getCacheUserInfoByUid(mUid)?.let {
            view?.updateUserInfoDetail(mUid, it)
        }
        if (isAnchor) {
            disposables.add(ICoreManagerBase.getEntCore().sendAsFlowable(FansCountResp::class.java, FansCountReq(mUid))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.setFansCount(it.count) }, RxUtils.errorConsumer(TAG, "fans of $mUid")))
            // Subscribe status is only asked for when a signed-in user views another user's anchor
            // card.
            if (LoginUtil.isLogined() && mUid != myUid) {
                disposables.add(ICoreManagerBase.getCore(IOppoSubscribeCore::class.java).querySubscribeStatus(listOf(mUid))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A uid missing from the answer map counts as not subscribed.
                        hasSubscribed = it[mUid] == true
                        view?.updateSubscribeStatus(hasSubscribed)
                    }, RxUtils.errorConsumer(TAG, "subscribe status of $mUid")))
            }
        }
    }

    fun requestWeeklyContribution() {
        disposables.add(ICoreManagerBase.getEntCore().sendAsFlowable(WeeklyContributionResp::class.java, WeeklyContributionReq(mUid))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.setWeeklyContribution(it.count) }, RxUtils.errorConsumer(TAG, "contribution of $mUid")))
    }

    /**
     * Subscribes or unsubscribes, as the current state asks; a refusal or an error toasts.
     */
    fun changeSubscribeStatus() {
        // The extend info is built from the cached profile. A successful requestProfile in
        // initData has put that profile into the cache.
        val profile = ICoreManagerBase.getCore(IProfileCore::class.java).getCachedProfileInfo(mUid)
        disposables.add(ICoreManagerBase.getCore(IOppoSubscribeCore::class.java)
            .requestSubscribe(if (hasSubscribed) 0 else 1, mUid, OPUserInfoUtil.genUserExtendInfoJson(profile))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ done ->
                if (done) {
                    // The state flips only when the server accepts. A refusal leaves it unchanged
                    // and toasts.
                    hasSubscribed = !hasSubscribed
                    view?.updateSubscribeStatus(hasSubscribed)
                } else {
                    view?.toast(R.string.op_subscribe_failed)
                }
            }, { view?.toast(it.message ?: "") }))
    }

    fun setManager(context: Context?, managerList: List<Long>) = requestManager(true)

    fun cancelManager(context: Context?) = requestManager(false)

    /**
     * Not tied to the card: the menu closes the card before the answer comes.
     */
    @SuppressLint("CheckResult")
    private fun requestManager(set: Boolean) {
        val channelCore = ICoreManagerBase.getChannelLinkCore()
        // With no current channel, nothing is sent.
        val channel = channelCore.currentChannelInfo ?: return
        ICoreManagerBase.getEntCore().sendAsFlowable(SetManagerResp::class.java,
            SetManagerReq(channel.topSid, channel.subSid, mUid, set))
            .subscribe({
                // On success the local admin list is updated to match: the uid is removed, then
                // added back only when setting, so it is never duplicated. Example: [5, 7] stays
                // [5, 7] after set for 7, and becomes [5] after cancel for 7.
                if (it.result) {
                    val admins = channelCore.currentChannelAdminListInfo.channelAdminList
                    admins.remove(mUid)
                    if (set) admins.add(mUid)
                }
            }, RxUtils.errorConsumer(TAG, "manager of $mUid"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the pending card requests, so late answers do not reach the view. The
        // manager requests are not in this container.
        disposables.clear()
    }
}

data class FansCountReq(val uid: Long)

data class FansCountResp(val count: Int)

data class WeeklyContributionReq(val uid: Long)

data class WeeklyContributionResp(val count: Long)

data class SetManagerReq(val topSid: Long, val subSid: Long, val uid: Long, val set: Boolean)

data class SetManagerResp(val result: Boolean)
