/*
 * Replaces default channel behaviours with OPPO-specific actions, and is declared through
 * DartsRegister against AbsChannelControllerCore. Each isIntercept override performs its own
 * action and then returns true in every case, even when it shows nothing. The actions are posting
 * an event, showing a dialog fragment, starting an activity, or firing a subscribe request.
 */
package com.teldafen.mobile.oppo.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.support.v4.app.FragmentManager
import com.teldafen.mobile.oppo.component.OPLeaveChannelComponent
import com.teldafen.mobile.oppo.eventargs.OP_OnShowBottomExpandFunctionsComponent_EventArgs
import com.teldafen.mobile.oppo.personalcard.OppoPersonalCardComponent
import com.teldafen.mobile.oppo.replay.OppoMobileLiveReplayLeaveActivity
import com.teldafen.mobile.oppo.utils.OPUserInfoUtil
import com.teldafen.mobile.oppo.utils.OppoComponentUtil
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.channel.core.AbsChannelControllerCore
import com.yy.mobile.ui.activity.GlobalActivityManager
import com.yy.mobile.ui.mobilelive.MobileLiveReplayLeaveActivity
import com.yy.mobile.ui.utils.NavigationUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.domain.DomainManager
import com.yymobile.core.profile.IProfileCore

/**
 * @description: oppo channel controller
 */
@DartsRegister(dependent = AbsChannelControllerCore::class)
class OppoChannelControllerCoreImpl : AbsChannelControllerCore() {


    /**
     * Shows nothing directly; it only posts the event, and whoever listens on RxBus handles the
     * display.
     */
    override fun isInterceptShowSlideFunctionsComponent(): Boolean {
        RxBus.getDefault().post(OP_OnShowBottomExpandFunctionsComponent_EventArgs())
        return true
    }

    /**
     * The card appears only when GlobalActivityManager reports a resumed activity and
     * fragmentManager is non-null. A null manager is skipped silently, a non-resumed state is only
     * logged, and true is returned either way. The url goes through DomainManager's domain
     * replacement before it reaches the card.
     */
    override fun isInterceptShowPersonalCard(uid: Long, isAnchor: Boolean, fromType: Int, fragmentManager: FragmentManager?, isReplay: Boolean, url: String): Boolean {
        if (GlobalActivityManager.isResumed()) {
            fragmentManager?.let {

                val fragment = OppoPersonalCardComponent.newInstance(uid, DomainManager.replaceDownhdLogoYyComDomain(url), isAnchor, fromType, isReplay)
                fragment.show(it, "OppoPersonalCardComponent")
            }
        } else {
            MLog.error(TAG, "Current activity is not in resume, wont show this.")
        }
        return true
    }

    @SuppressLint("CheckResult")
    override fun isInterceptSubscribe(uid: Long): Boolean {
        val profileInfo = ICoreManagerBase.getCore(IProfileCore::class.java).getCachedProfileInfo(uid)
        // Both the success and error callbacks are empty, and the Disposable is dropped. The
        // request cannot be cancelled, and its outcome is observable only through whatever
        // IOppoSubscribeCore itself does.
        ICoreManagerBase.getCore(IOppoSubscribeCore::class.java)
                .requestSubscribe(1, uid, OPUserInfoUtil.genUserExtendInfoJson(profileInfo))
                .subscribe({

                }, {

                })
        return true
    }

    override fun isInterceptToMobileLiveReplayLeaveActivity(context: Activity, info: Parcelable): Boolean {
        // The info is stored under the key defined by MobileLiveReplayLeaveActivity, so the
        // replacement activity reads the same extra key as the base one.
        val intent = Intent(context, OppoMobileLiveReplayLeaveActivity::class.java)
        intent.putExtra(MobileLiveReplayLeaveActivity.MOBILE_LIVE_LEAVE_INFO_KEY, info)
        NavigationUtils.slideStartActivity(context, intent)
        return true
    }

    @SuppressLint("CheckResult")
    override fun isInterceptSecondVideoQuerySubscribe(uid: Long): Boolean {
        // Queries only when a user is logged in with a positive uid and the target uid is
        // positive. For example, uid 0 skips the query but still returns true.
        if (LoginUtil.isLogined() && LoginUtil.getUid() > 0 && uid > 0) {
            ICoreManagerBase.getCore(IOppoSubscribeCore::class.java)
                .querySubscribeStatus(listOf(uid))
                .subscribe({

                }, {

                })
        }
        return true
    }

    override fun isInterceptPrivateChatComponent(uid: Long, fragmentManager: FragmentManager): Boolean {
        OppoComponentUtil.showPrivateChatComponent(fragmentManager, uid)
        return true
    }

    override fun isInterceptShowLeaveChannelTip(uid: Long, fragmentManager: FragmentManager): Boolean {
        // A new fragment is created on each call, so repeated calls can stack dialogs under the
        // same tag.
        val leaveChannelComponent = OPLeaveChannelComponent.newInstance(uid)
        leaveChannelComponent.show(fragmentManager, "OPLiveChannelComponent")
        return true
    }

    companion object {

        private const val TAG = "OppoChannelControllerCoreImpl"
    }
}
