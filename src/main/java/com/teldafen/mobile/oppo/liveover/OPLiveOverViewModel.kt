/*
 * Keeps one view model per activity, got through get(activity), which holds the anchor data and
 * the live-over data of the room. The two register methods subscribe to ent core broadcasts,
 * delivered on the main thread. Each returns its Disposable, which the caller owns and must
 * dispose. Each live-over broadcast sets both live data, then adds the live-over component to the
 * room if it is not there yet.
 */
package com.teldafen.mobile.oppo.liveover

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import com.duowan.mobile.basemedia.watchlive.activity.IViewingRoom
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam
import com.teldafen.mobile.oppo.profile.OppoEntUserInfo
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.profile.IProfileCore
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The live-over state of an activity's room, filled from the server's live-over broadcast.
 */
class OPLiveOverViewModel : ViewModel() {

    companion object {
        private const val TAG = "OPLiveOverViewModel"

        /**
         * ViewModelProviders scopes the instance to the activity, so every fragment of that
         * activity gets the same one.
         */
        fun get(activity: FragmentActivity): OPLiveOverViewModel =
            ViewModelProviders.of(activity).get(OPLiveOverViewModel::class.java)
    }

    data class AnchorInfo(val logo: String, val nick: String, val sex: Int)

    data class LiveOverInfo(val duration: Long, val popularity: Long)

    val anchorInfoData = MutableLiveData<AnchorInfo>()

    val liveOverData = MutableLiveData<LiveOverInfo>()

    /**
     * On each live-over broadcast fills both live data, the anchor from its cached profile, and
     * shows the live-over component over the room.
     */
    fun registerLiveOverNotify(room: IViewingRoom<IChannelBaseParam>): Disposable =
        broadcasts(LiveOverBroadcast::class.java).subscribe({
            val profile = ICoreManagerBase.getCore(IProfileCore::class.java).getCachedProfileInfo(it.anchorUid)
            /**
             * Missing profile fields fall back to an empty logo, an empty nick and sex 0. Sex is
             * read only when the cached profile is an OppoEntUserInfo; a plain EntUserInfo always
             * gives 0.
             */
            anchorInfoData.value = AnchorInfo(profile?.logo ?: "", profile?.nick ?: "", (profile as? OppoEntUserInfo)?.sex ?: 0)
            liveOverData.value = LiveOverInfo(it.duration, it.popularity)
            /**
             * This check keeps repeat broadcasts from adding a second component; later broadcasts
             * only refresh the live data.
             */
            if (room.root.findComponent(OPLiveOverComponent::class.java) == null) {
                room.root.addComponent(OPLiveOverComponent())
            }
        }, { MLog.error(TAG, "live over error: $it") })

    fun registerLiveOverHintNotify(): Disposable =
        broadcasts(LiveOverHintBroadcast::class.java).subscribe({ SingleToastUtil.showToast(it.message) },
            { MLog.error(TAG, "live over hint error: $it") })

    private fun <T> broadcasts(cls: Class<T>): Flowable<T> =
        ICoreManagerBase.getEntCore().registerBroadcast(cls).observeOn(AndroidSchedulers.mainThread())
}

data class LiveOverBroadcast(val anchorUid: Long, val duration: Long, val popularity: Long)

data class LiveOverHintBroadcast(val message: String)
