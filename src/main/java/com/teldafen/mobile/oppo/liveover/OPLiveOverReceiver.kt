/*
 * Hooks a viewing room's activity up to OPLiveOverViewModel's live-over and hint notifications. It
 * keeps the Disposable from the live-over registration so that unregister can release it.
 */
package com.teldafen.mobile.oppo.liveover

import android.support.v4.app.FragmentActivity
import com.duowan.mobile.basemedia.watchlive.activity.IViewingRoom
import com.duowan.mobile.basemedia.watchlive.template.IChannelBaseParam
import com.yy.mobile.util.log.MLog
import io.reactivex.disposables.Disposable

class OPLiveOverReceiver {
    companion object {
        private const val TAG = "OPLiveOverReceiver"
    }

    private var liveOverDisposable : Disposable? = null

    fun register(liveRoom: IViewingRoom<IChannelBaseParam>) {
        (liveRoom.activity as? FragmentActivity)?.run {
            OPLiveOverViewModel.get(this).apply {
                liveOverDisposable = registerLiveOverNotify(liveRoom)
                // The result of this call is not kept, so unregister releases only the live-over
                // subscription.
                registerLiveOverHintNotify()
            }
        } ?: run {
            MLog.error(TAG, "context is null")
        }
    }

    /**
     * Returns null and does nothing when register never stored a Disposable.
     */
    fun unregister(): Unit? = liveOverDisposable?.dispose()
}
